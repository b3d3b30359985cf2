/*
 * Part of the replacement server (see StubServer): one post of the data file, its dates taken
 * as days from today, and the card the app's lists show for it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps one post object of the server's data and turns its start_days, end_days and created_days
 * offsets into dates counted from today each time a Post is built, so seeded posts move with the
 * calendar. Its menu id and the card's category name and colour come from the owning StubServer's
 * category lookup, which throws for an unknown category_id. Each of the three comparators breaks
 * ties by numeric post_id.
 */
class Post {
    static final Comparator<Post> NEWEST = Comparator.comparing((Post p) -> p.created).reversed()
            .thenComparing(p -> Integer.parseInt(p.id));
    static final Comparator<Post> ENDING = Comparator.comparing((Post p) -> p.end).thenComparing(p -> Integer.parseInt(p.id));
    static final Comparator<Post> POPULAR = Comparator.comparingInt((Post p) -> p.popularity()).reversed()
            .thenComparing(p -> Integer.parseInt(p.id));

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JsonObject item;
    final String id;
    final String categoryId;
    final String menuId;
    final String school;
    final LocalDateTime start;
    final LocalDateTime end;
    final LocalDateTime created;
    private final StubServer server;

    Post(JsonObject item, StubServer server) {
        this.item = item;
        this.server = server;
        LocalDate today = LocalDate.now();
        id = item.get("post_id").getAsString();
        categoryId = item.get("category_id").getAsString();
        menuId = server.category(categoryId).get("menu_id").getAsString();
        school = item.has("school_id") ? item.get("school_id").getAsString() : null;
        start = today.plusDays(item.get("start_days").getAsInt()).atStartOfDay();
        end = today.plusDays(item.get("end_days").getAsInt()).atTime(23, 59, 59);
        created = today.plusDays(item.get("created_days").getAsInt()).atTime(9, Integer.parseInt(id) % 60);
    }

    static Comparator<Post> order(String orderKey) {
        if ("end_at".equals(orderKey)) {
            return ENDING;
        }
        return "popularity_count".equals(orderKey) ? POPULAR : NEWEST;
    }

    boolean flag(String name) {
        return item.has(name) && item.get(name).getAsBoolean();
    }

    boolean closed() {
        return end.isBefore(LocalDateTime.now());
    }

    /** open (not started), on (running) or close (ended). */
    String status() {
        LocalDateTime now = LocalDateTime.now();
        return start.isAfter(now) ? "open" : closed() ? "close" : "on";
    }

    /** Views and saves add to the seeded count. */
    int popularity() {
        return item.get("popularity_count").getAsInt();
    }

    List<String> duties() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : item.getAsJsonArray("duties")) {
            out.add(e.getAsString());
        }
        return out;
    }

    /** The card fields every list of the app reads, with the image served by this server. */
    Map<String, String> card(String base, boolean favorite) {
        JsonObject category = server.category(categoryId);
        Map<String, String> card = new LinkedHashMap<>();
        card.put("post_id", id);
        card.put("post_title", item.get("post_title").getAsString());
        card.put("thumbnail_image_url", base + "/images/post-" + id + ".png");
        card.put("start_dt", start.format(FORMAT));
        card.put("end_dt", end.format(FORMAT));
        card.put("created_at", created.format(FORMAT));
        card.put("dday", String.valueOf(java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), end.toLocalDate())));
        card.put("category_id", categoryId);
        card.put("menu_id", menuId);
        card.put("display_category_id", categoryId);
        card.put("display_category_name", category.get("category_name").getAsString());
        card.put("display_category_color", category.get("color").getAsString());
        card.put("organizer_name", item.get("organizer_name").getAsString());
        card.put("popularity_count", String.valueOf(popularity()));
        card.put("favorite_yn", favorite ? "Y" : "N");
        card.put("direct_link_yn", item.get("direct_link_yn").getAsString());
        card.put("link_url", item.get("link_url").getAsString());
        return card;
    }
}
