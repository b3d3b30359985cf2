/*
 * Replacement for the app's REST server, which can't be had here: a small working server on the
 * JDK's com.sun.net.httpserver with Gson. It serves the app's contract under /v1 from in-memory
 * data seeded at start from stubs/server/data.json, listens on 127.0.0.1 on the port given,
 * logs each request, and prints what a user would get by mail (codes, passwords).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Each request goes through exchange, which strips the prefix, merges query, form and top-level
 * JSON primitive fields into one parameter map and records the request, then dispatch, where the
 * first route matching both path and method wins (405 if only the path matched, else 404). Most
 * handlers answer HTTP 200 with a code and message in the body; join, dispatch and a thrown
 * exception also set the HTTP status. State lives only in memory, the parsed data file plus maps
 * of connects, favourites, views, auth numbers and queries, until reset rereads the file. Mail is
 * never sent, only kept in the outbox and printed.
 */
public class StubServer {

    /** One request: its path parameters (from the route) and its merged query, form and JSON parameters. */
    static class Call {
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, String> params = new HashMap<>();
        JsonObject json;

        Call(String method) {
            this.method = method;
        }

        /** This server's base URL as the client reached it, for image URLs. */
        String base;

        /** A missing key, "" and the literal "null" are all absent. */
        String param(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }
    }

    /** A reply: the HTTP status and the JSON body. */
    static class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replace("{}", "([^/]+)"));
            this.handler = handler;
        }
    }

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final String prefix;
    private final Path dataFile;
    /** The live data, seeded from the data file; tests may change it. */
    public JsonObject data;
    /** Connect records (the device's init fields and its connect_id) by connect id. */
    private final Map<String, Map<String, String>> connects = new HashMap<>();
    private final AtomicInteger connectSeq = new AtomicInteger(1000);
    private final List<String> outbox = new ArrayList<>();
    /** Each request served, oldest first: "METHOD /path". */
    private final List<String> requests = new ArrayList<>();
    /** The latest auth number per email, with the time it expires. */
    private final Map<String, String[]> authNumbers = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    /** Saved post ids per user id, newest first. */
    private final Map<String, List<String>> favorites = new HashMap<>();
    /** How often each search word was asked for. */
    private final Map<String, Integer> queries = new HashMap<>();
    /** Viewed post ids per user id, newest first, each once. */
    private final Map<String, List<String>> recent = new HashMap<>();
    private static final long AUTH_NUMBER_MILLIS = 10 * 60 * 1000;
    private final SecureRandom random = new SecureRandom();

    public StubServer(int port, Path dataFile, String prefix) throws IOException {
        this.prefix = prefix;
        this.dataFile = dataFile;
        reset();
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(prefix.isEmpty() ? "/" : prefix, this::exchange);
    }

    /** Drops all state and seeds it again from the data file. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        connects.clear();
        outbox.clear();
        requests.clear();
        authNumbers.clear();
        verified.clear();
        favorites.clear();
        recent.clear();
        queries.clear();
    }

    /** What the server would have mailed, oldest first: "email: text". */
    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The requests served since the last reset, oldest first: "METHOD /path". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void mail(String email, String text) {
        outbox.add(email + ": " + text);
        log("mail to " + email + ": " + text);
    }

    /** The registered user with this email (case-insensitive), or null. */
    public synchronized JsonObject user(String email) {
        if (email == null) {
            return null;
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** The connect record of a connect id, or null. */
    public synchronized Map<String, String> connect(String connectId) {
        return connects.get(connectId);
    }

    public void start() {
        http.start();
        log("listening on http://127.0.0.1:" + port() + prefix);
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + prefix;
    }

    private void routes() {
        route("GET", "/check-info", this::checkInfo);
        route("POST", "/users/is-available-email", this::emailAvailable);
        route("POST", "/users/login", this::login);
        route("POST", "/users/find-password", this::findPassword);
        route("GET", "/schools", this::schools);
        route("GET", "/majors/{}/fields", this::majorFields);
        route("GET", "/majors/{}/fields/{}", this::majors);
        route("GET", "/duties", call -> ok(data.get("duties"), null));
        route("POST", "/users/send-auth-number-email", this::sendAuthNumber);
        route("POST", "/users/authorize-email", this::authorizeEmail);
        route("POST", "/users", this::join);
        route("GET", "/images/{}.png", call -> new Reply(200, Images.png(call.path.get(0))));
        route("GET", "/menus", call -> ok(data.get("menus"), meta(4, "menus")));
        route("GET", "/categories", call -> ok(data.get("categories"), meta(4, "categories")));
        route("GET", "/ads/slide", call -> ads(call, "slide"));
        route("GET", "/ads/popup", call -> ads(call, "popup"));
        route("GET", "/ads/back", call -> ads(call, "back"));
        route("GET", "/posts/coupon", this::coupons);
        route("GET", "/posts/recommendation", this::recommendation);
        route("GET", "/posts/new-release", call -> list(call, "posts/new-release", posts(call).filter(p -> !p.closed())
                .sorted(Post.NEWEST), 10));
        route("GET", "/posts/special", call -> list(call, "posts/special", posts(call).filter(p -> p.flag("special"))
                .sorted(Post.NEWEST), 8));
        route("GET", "/posts/best", call -> list(call, "posts/best", posts(call).sorted(Post.POPULAR), 5));
        route("GET", "/posts/weekly", call -> list(call, "posts/weekly", posts(call).filter(p -> p.flag("weekly"))
                .sorted(Post.POPULAR), 5));
        route("GET", "/posts/nearest-end-date", call -> list(call, "posts/nearest-end-date", posts(call)
                .filter(p -> !p.closed()).sorted(Post.ENDING), 5));
        route("GET", "/posts/latest-event", call -> list(call, "posts/latest-event", posts(call).filter(p -> p.flag("event"))
                .sorted(Post.NEWEST), 6));
        route("GET", "/posts/menu/{}", call -> filtered(call, "posts/menu/" + call.path.get(0),
                posts(call).filter(p -> p.menuId.equals(call.path.get(0)))));
        route("GET", "/posts", call -> filtered(call, "posts", posts(call)));
        route("GET", "/posts/recent", this::recent);
        route("POST", "/users/{}/posts/{}", this::save);
        route("DELETE", "/users/{}/posts/{}", this::unsave);
        route("GET", "/users/{}/posts", call -> saved(call, p -> true));
        route("GET", "/users/{}/posts/menu/{}", call -> saved(call, p -> p.menuId.equals(call.path.get(1))));
        route("GET", "/keywords", this::keywords);
        route("GET", "/messages", this::messages);
        route("PUT", "/users/{}/password", this::changePassword);
        route("POST", "/users/logout", this::logout);
        route("GET", "/posts/search", call -> search(call, "posts/search", posts(call)));
        route("GET", "/posts/menu/{}/search", call -> search(call, "posts/menu/" + call.path.get(0) + "/search",
                posts(call).filter(p -> p.menuId.equals(call.path.get(0)))));
        // after every fixed /posts/... path
        route("GET", "/posts/{}", this::detail);
        route("GET", "/posts/{}/link-click", this::linkClick);
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    // ---------------------------------------------------------------- endpoints

    private synchronized Reply checkInfo(Call call) {
        String device = call.param("device_uid");
        String connectId = null;
        for (Map<String, String> known : connects.values()) {
            if (device != null && device.equals(known.get("device_uid"))) {
                connectId = known.get("connect_id");
            }
        }
        if (connectId == null) {
            connectId = String.valueOf(connectSeq.incrementAndGet());
        }
        Map<String, String> record = new HashMap<>(call.params);
        record.put("connect_id", connectId);
        connects.put(connectId, record);
        Map<String, String> info = new LinkedHashMap<>();
        info.put("min_version", data.get("min_version").getAsString());
        info.put("max_version", data.get("max_version").getAsString());
        info.put("connect_id", connectId);
        return ok(List.of(info), null);
    }

    private synchronized Reply emailAvailable(Call call) {
        String email = call.param("email");
        if (email == null) {
            return fail("400", "이메일을 입력해 주세요.");
        }
        Map<String, String> info = new LinkedHashMap<>();
        info.put("email", email);
        info.put("exist_yn", user(email) == null ? "N" : "Y");
        return ok(List.of(info), null);
    }

    private static final String[] LOGIN_FIELDS = {"user_id", "user_uid", "email", "user_name", "nickname", "gender",
            "birth_year", "entrance_year", "school_id", "school_name", "major_name", "profile_image_url", "message_yn"};

    private synchronized Reply login(Call call) {
        JsonObject user = user(String.valueOf(call.param("email")));
        if (user == null || !user.get("password").getAsString().equals(call.param("password"))) {
            return fail("409", "이메일 또는 비밀번호가 일치하지 않습니다.");
        }
        JsonObject info = new JsonObject();
        for (String field : LOGIN_FIELDS) {
            info.add(field, user.get(field));
        }
        return ok(List.of(info), null);
    }

    private synchronized Reply findPassword(Call call) {
        JsonObject user = user(String.valueOf(call.param("email")));
        if (user == null) {
            return fail("409", "가입되지 않은 이메일입니다.");
        }
        String password = newPassword();
        user.addProperty("password", password);
        mail(user.get("email").getAsString(), "임시 비밀번호 " + password);
        return ok(null, null);
    }

    // ---------------------------------------------------------------- posts and ads

    /** The posts that a school sees (those of every school and its own), each as of now. */
    private Stream<Post> posts(Call call) {
        String school = call.param("school_id");
        List<Post> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("posts")) {
            Post post = new Post(e.getAsJsonObject(), this);
            if (post.school == null || school == null || school.equals("0") || post.school.equals(school)) {
                out.add(post);
            }
        }
        return out.stream();
    }

    /** The post with this id, or null. */
    Post post(String id) {
        JsonObject item = find("posts", "post_id", id);
        return item == null ? null : new Post(item, this);
    }

    /** The sub-category (id, name, color) and its menu, by sub-category id. */
    JsonObject category(String categoryId) {
        for (JsonElement menu : data.getAsJsonArray("categories")) {
            for (JsonElement c : menu.getAsJsonObject().getAsJsonArray("categories")) {
                if (c.getAsJsonObject().get("category_id").getAsString().equals(categoryId)) {
                    JsonObject out = c.getAsJsonObject().deepCopy();
                    out.add("menu_id", menu.getAsJsonObject().get("menu_id"));
                    return out;
                }
            }
        }
        throw new IllegalStateException("no category " + categoryId);
    }

    /** The post ids a user has saved, newest first (the live list). */
    synchronized List<String> favorites(String userId) {
        return favorites.computeIfAbsent(String.valueOf(userId), k -> new ArrayList<>());
    }

    /** A copy of the post ids a user has saved, newest first. */
    public synchronized List<String> saved(String userId) {
        return new ArrayList<>(favorites(userId));
    }

    /** Records that a user opened a post: it heads their recently viewed, and counts as popular. */
    private synchronized void viewed(Call call, Post post) {
        post.item.addProperty("popularity_count", post.popularity() + 1);
        String userId = call.param("user_id");
        if (userId != null && userById(userId) != null) {
            List<String> list = recent.computeIfAbsent(userId, k -> new ArrayList<>());
            list.remove(post.id);
            list.add(0, post.id);
        }
    }

    private Reply detail(Call call) {
        Post post = post(call.path.get(0));
        if (post == null) {
            return fail("404", "없는 게시물입니다.");
        }
        viewed(call, post);
        String userId = call.param("user_id");
        Map<String, String> item = post.card(call.base, userId != null && favorites(userId).contains(post.id));
        return ok(List.of(item), meta(1, "posts/" + post.id));
    }

    private Reply linkClick(Call call) {
        Post post = post(call.path.get(0));
        if (post == null) {
            return fail("404", "없는 게시물입니다.");
        }
        viewed(call, post);
        return ok(List.of(Map.of("post_id", post.id, "link_url", post.item.get("link_url").getAsString())),
                meta(1, "posts/" + post.id + "/link-click"));
    }

    private synchronized Reply recent(Call call) {
        List<Post> list = new ArrayList<>();
        for (String id : recent.getOrDefault(String.valueOf(call.param("user_id")), List.of())) {
            list.add(post(id));
        }
        return ok(cards(list, call), meta(list.size(), "posts/recent"));
    }

    private synchronized Reply save(Call call) {
        Post post = post(call.path.get(1));
        if (ownerOf(call.path.get(0), call) == null || post == null) {
            return fail(post == null ? "404" : "403", post == null ? "없는 게시물입니다." : "권한이 없습니다.");
        }
        List<String> saved = favorites(call.path.get(0));
        boolean added = !saved.contains(post.id);
        if (added) {
            saved.add(0, post.id);
            post.item.addProperty("popularity_count", post.popularity() + 1);
        }
        return ok(Map.of("count", added ? "1" : "0"), null);
    }

    private synchronized Reply unsave(Call call) {
        if (ownerOf(call.path.get(0), call) == null) {
            return fail("403", "권한이 없습니다.");
        }
        boolean removed = favorites(call.path.get(0)).remove(call.path.get(1));
        return ok(Map.of("count", removed ? "1" : "0"), null);
    }

    /** A user's saved posts with the list filters. */
    private Reply saved(Call call, java.util.function.Predicate<Post> which) {
        if (userById(call.path.get(0)) == null) {
            return fail("404", "없는 회원입니다.");
        }
        call.params.put("user_id", call.path.get(0));
        List<String> saved = favorites(call.path.get(0));
        return filtered(call, "users/posts", posts(call).filter(p -> saved.contains(p.id)).filter(which));
    }

    /** The messages of the data file, newest first, paged; each names the post it is about. */
    private Reply messages(Call call) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject message = e.getAsJsonObject();
            Post post = post(message.get("post_id").getAsString());
            Map<String, String> item = new LinkedHashMap<>();
            item.put("message_title", message.get("message_title").getAsString());
            item.put("message_content", message.get("message_content").getAsString());
            item.put("created_at", java.time.LocalDate.now().plusDays(message.get("created_days").getAsInt()) + " 09:00:00");
            item.put("post_id", post.id);
            item.put("post_title", post.item.get("post_title").getAsString());
            item.put("link_url", post.item.get("link_url").getAsString());
            item.put("direct_link_yn", post.item.get("direct_link_yn").getAsString());
            out.add(item);
        }
        out.sort(Comparator.comparing((Map<String, String> m) -> m.get("created_at")).reversed());
        return ok(page(out, call), meta(out.size(), "messages"));
    }

    /** The user named by the path's id, if the user_uid sent belongs to it. */
    private JsonObject ownerOf(String userId, Call call) {
        JsonObject user = user(userById(userId));
        return user != null && user.get("user_uid").getAsString().equals(call.param("user_uid")) ? user : null;
    }

    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9!@#$%^&*()]{4,20}$");

    private synchronized Reply changePassword(Call call) {
        JsonObject user = ownerOf(call.path.get(0), call);
        if (user == null || !user.get("password").getAsString().equals(call.param("old_password"))) {
            return fail("403", "현재 비밀번호가 일치하지 않습니다.");
        }
        String password = call.param("new_password");
        if (password == null || !PASSWORD.matcher(password).matches()) {
            return fail("400", "비밀번호 형식을 확인해 주세요.");
        }
        user.addProperty("password", password);
        return ok(Map.of("count", "1"), null);
    }

    private synchronized Reply logout(Call call) {
        if (ownerOf(call.param("user_id"), call) == null) {
            return fail("403", "로그인 정보가 올바르지 않습니다.");
        }
        return ok(null, null);
    }

    /** Posts whose title holds the word q (any case), with the list filters; the word is counted. */
    private Reply search(Call call, String sourceUrl, Stream<Post> posts) {
        String q = call.param("q");
        if (q == null) {
            return fail("400", "검색어를 입력해 주세요.");
        }
        synchronized (this) {
            queries.merge(q, 1, Integer::sum);
        }
        String word = q.toLowerCase();
        return filtered(call, sourceUrl, posts.filter(p -> p.item.get("post_title").getAsString().toLowerCase().contains(word)));
    }

    /** The seeded keywords, then the most asked-for search words, eight at most. */
    private synchronized Reply keywords(Call call) {
        List<String> words = new ArrayList<>();
        data.getAsJsonArray("keywords").forEach(k -> words.add(k.getAsString()));
        queries.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .map(Map.Entry::getKey).filter(k -> !words.contains(k)).forEach(words::add);
        List<Map<String, String>> out = new ArrayList<>();
        for (String word : words.subList(0, Math.min(8, words.size()))) {
            out.add(Map.of("keyword", word));
        }
        return ok(out, meta(out.size(), "keywords"));
    }

    /** A fixed-size home list: the first rows of the stream as cards for the user. */
    private Reply list(Call call, String sourceUrl, Stream<Post> posts, int rows) {
        List<Post> list = posts.limit(rows).collect(Collectors.toList());
        return ok(cards(list, call), meta(list.size(), sourceUrl));
    }

    /** A paged list with the status, category and order filters. */
    private Reply filtered(Call call, String sourceUrl, Stream<Post> posts) {
        String status = call.param("status_type");
        String category = call.param("category_id");
        List<Post> list = posts.filter(p -> status == null || p.status().equals(status))
                .filter(p -> category == null || p.categoryId.equals(category))
                .sorted(Post.order(call.param("order_key"))).collect(Collectors.toList());
        return ok(cards(page(list, call), call), meta(list.size(), sourceUrl));
    }

    private List<Map<String, String>> cards(List<Post> posts, Call call) {
        List<String> saved = call.param("user_id") == null ? List.of() : favorites(call.param("user_id"));
        List<Map<String, String>> out = new ArrayList<>();
        for (Post post : posts) {
            out.add(post.card(call.base, saved.contains(post.id)));
        }
        return out;
    }

    private Reply recommendation(Call call) {
        JsonObject user = user(call.param("user_id") == null ? null : userById(call.param("user_id")));
        Set<String> duties = new HashSet<>();
        if (user != null && user.has("duties")) {
            user.getAsJsonArray("duties").forEach(d -> duties.add(d.getAsString()));
        }
        return list(call, "posts/recommendation", posts(call).filter(p -> !p.closed())
                .filter(p -> duties.isEmpty() || p.duties().stream().anyMatch(duties::contains)).sorted(Post.POPULAR), 8);
    }

    /** The email of the user with this id, or null. */
    synchronized String userById(String userId) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                return u.getAsJsonObject().get("email").getAsString();
            }
        }
        return null;
    }

    /** The active ads of a kind (slide, popup, back), each shown as the post it links to. */
    private Reply ads(Call call, String kind) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("ads").getAsJsonArray(kind)) {
            JsonObject ad = e.getAsJsonObject();
            int from = ad.getAsJsonArray("days").get(0).getAsInt();
            int to = ad.getAsJsonArray("days").get(1).getAsInt();
            if (from <= 0 && to >= 0) {
                Map<String, String> item = post(ad.get("post_id").getAsString()).card(call.base, false);
                item.put("advertiser_name", item.get("organizer_name"));
                item.put("link_yn", "Y");
                item.put("dday_yn", "Y");
                out.add(item);
            }
        }
        return ok(out, meta(out.size(), "ads/" + kind));
    }

    private Reply coupons(Call call) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            out.add(Map.of("coupon_id", coupon.get("coupon_id").getAsString(),
                    "coupon_image_url", call.base + "/images/" + coupon.get("image").getAsString() + ".png"));
        }
        return ok(out, meta(out.size(), "posts/coupon"));
    }

    /** The items of a data array whose field contains q (all of them when q is absent). */
    private List<JsonObject> matching(String array, String field, String q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (q == null || e.getAsJsonObject().get(field).getAsString().toLowerCase().contains(q.toLowerCase())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private Reply schools(Call call) {
        return ok(matching("schools", "school_name", call.param("q")), null);
    }

    private Reply majorFields(Call call) {
        JsonElement fields = data.getAsJsonObject("major_fields").get(call.path.get(0));
        return ok(fields == null ? List.of() : fields, null);
    }

    private Reply majors(Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject major : matching("majors", "major_name", call.param("q"))) {
            if (major.get("school_type_code").getAsString().equals(call.path.get(0))
                    && major.get("field_code").getAsString().equals(call.path.get(1))) {
                JsonObject item = new JsonObject();
                item.add("major_id", major.get("major_id"));
                item.add("major_name", major.get("major_name"));
                out.add(item);
            }
        }
        return ok(page(out, call), meta(out.size(), "majors"));
    }

    /** The page of a list that offset and rowcount ask for (the whole list without them). */
    static <T> List<T> page(List<T> list, Call call) {
        int offset = call.param("offset") == null ? 0 : Integer.parseInt(call.param("offset"));
        int rows = call.param("rowcount") == null ? list.size() : Integer.parseInt(call.param("rowcount"));
        int from = Math.min(Math.max(offset, 0), list.size());
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(rows, 0))));
    }

    private static final Pattern EMAIL = Pattern.compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}$");

    private synchronized Reply sendAuthNumber(Call call) {
        String email = call.param("email");
        if (email == null || !EMAIL.matcher(email).matches()) {
            return fail("400", "이메일 형식을 확인해 주세요.");
        }
        if (user(email) != null) {
            return fail("409", "이미 가입된 이메일입니다.");
        }
        String number = String.format("%06d", random.nextInt(1000000));
        authNumbers.put(email.toLowerCase(), new String[]{number, String.valueOf(System.currentTimeMillis() + AUTH_NUMBER_MILLIS)});
        verified.remove(email.toLowerCase());
        mail(email, "인증번호 " + number);
        return ok(Map.of("email", email), null);
    }

    private synchronized Reply authorizeEmail(Call call) {
        String email = String.valueOf(call.param("email")).toLowerCase();
        String[] sent = authNumbers.get(email);
        if (sent == null || !sent[0].equals(call.param("number")) || System.currentTimeMillis() > Long.parseLong(sent[1])) {
            return fail("400", "인증번호가 일치하지 않습니다.");
        }
        authNumbers.remove(email);
        verified.add(email);
        return ok(Map.of("email", email), null);
    }

    private static final String[] JOIN_FIELDS = {"email", "password", "gender", "birth_year", "entrance_year", "school_id", "major_id"};

    private synchronized Reply join(Call call) {
        String email = call.param("email");
        String name = call.param("user_name") != null ? call.param("user_name") : call.param("name");
        if (email == null || !verified.contains(email.toLowerCase())) {
            return new Reply(403, fail("403", "이메일 인증을 완료해 주세요.").body);
        }
        if (user(email) != null) {
            return new Reply(409, fail("409", "이미 가입된 이메일입니다.").body);
        }
        JsonObject school = find("schools", "school_id", call.param("school_id"));
        JsonObject major = find("majors", "major_id", call.param("major_id"));
        JsonElement duties = call.json == null ? null : call.json.get("duties");
        for (String field : JOIN_FIELDS) {
            if (call.param(field) == null) {
                return new Reply(400, fail("400", "모든 정보를 입력해 주세요.").body);
            }
        }
        if (name == null || school == null || major == null || duties == null || !duties.isJsonArray() || duties.getAsJsonArray().size() == 0) {
            return new Reply(400, fail("400", "모든 정보를 입력해 주세요.").body);
        }
        JsonObject user = new JsonObject();
        int id = 0;
        for (JsonElement u : data.getAsJsonArray("users")) {
            id = Math.max(id, u.getAsJsonObject().get("user_id").getAsInt());
        }
        user.addProperty("user_id", String.valueOf(id + 1));
        user.addProperty("user_uid", "u-" + Long.toHexString(random.nextLong()));
        for (String field : JOIN_FIELDS) {
            user.addProperty(field, call.param(field));
        }
        user.addProperty("user_name", name);
        user.addProperty("nickname", name);
        user.add("school_name", school.get("school_name"));
        user.add("major_name", major.get("major_name"));
        user.addProperty("profile_image_url", "");
        user.addProperty("message_yn", call.param("message_yn") == null ? "Y" : call.param("message_yn"));
        JsonArray dutyIds = new JsonArray();
        for (JsonElement duty : duties.getAsJsonArray()) {
            dutyIds.add(duty.getAsJsonObject().get("duty_id"));
        }
        user.add("duties", dutyIds);
        data.getAsJsonArray("users").add(user);
        verified.remove(email.toLowerCase());
        Map<String, String> info = new LinkedHashMap<>();
        info.put("user_id", user.get("user_id").getAsString());
        info.put("user_uid", user.get("user_uid").getAsString());
        info.put("email", email);
        return ok(info, null);
    }

    /** The item of a data array whose field equals value, or null. */
    JsonObject find(String array, String field, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A temporary password that the login screen's rule accepts: 8 letters and digits. */
    private String newPassword() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- envelope

    static Reply ok(Object data, Map<String, String> meta) {
        return envelope("200", "성공", data, meta);
    }

    static Reply fail(String code, String message) {
        return envelope(code, message, null, null);
    }

    static Reply envelope(String code, String message, Object data, Map<String, String> meta) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        if (meta != null) {
            body.put("meta", meta);
        }
        if (data != null) {
            body.put("data", data);
        }
        return new Reply(200, body);
    }

    static Map<String, String> meta(int total, String sourceUrl) {
        Map<String, String> meta = new LinkedHashMap<>();
        meta.put("total", String.valueOf(total));
        meta.put("source_url", sourceUrl);
        return meta;
    }

    // ---------------------------------------------------------------- transport

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getRawPath().substring(prefix.length());
        Call call = new Call(ex.getRequestMethod());
        call.base = "http://" + ex.getRequestHeaders().getFirst("Host") + prefix;
        try {
            parseForm(ex.getRequestURI().getRawQuery(), call.params);
            byte[] raw = readAll(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                call.json = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : call.json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        call.params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else {
                parseForm(body, call.params);
            }
            log(call.method + " " + path + " " + call.params);
            synchronized (this) {
                requests.add(call.method + " " + path);
            }
            reply = dispatch(path, call);
        } catch (Exception e) {
            log("error: " + e);
            reply = new Reply(500, Map.of("code", "500", "message", String.valueOf(e)));
        }
        byte[] out;
        if (reply.body instanceof byte[]) {
            out = (byte[]) reply.body;
            ex.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            out = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply dispatch(String path, Call call) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (route.method.equals(call.method)) {
                for (int i = 1; i <= m.groupCount(); i++) {
                    call.path.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
                }
                return route.handler.handle(call);
            }
        }
        return new Reply(pathKnown ? 405 : 404, fail(pathKnown ? "405" : "404", "없는 요청입니다.").body);
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    /** Usage: StubServer [port] [data file] [prefix]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        String prefix = args.length > 2 ? args[2] : "/v1";
        new StubServer(port, dataFile, prefix).start();
    }
}
