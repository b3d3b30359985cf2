package com.dalbenex.smartid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.intro.activity.IntroActivity;
import com.dalbenex.smartid.login.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The replacement server for the tests, and waiting for the app's background work. */
public final class Stub {

    private static StubServer server;
    private static int port;

    private Stub() {
    }

    /**
     * The running server, reseeded from its data file. It starts once per sandbox, before the
     * app's Constant class reads smartid.url_host.
     */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer(port, Paths.get("stubs/server/data.json"), "/v1");
            server.start();
            port = server.port();
            System.setProperty("smartid.url_host", server.baseUrl());
        }
        server.reset();
        return server;
    }

    /** Runs an action with the server stopped, as on a device that is offline, then starts it again. */
    public static void offline(Callable<?> action) throws Exception {
        stopServer();
        try {
            action.call();
        } finally {
            server();
        }
    }

    /** Stops the server; the next server() starts it again on the same port. */
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** The activity that the given one started next, waiting for it. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Forgets the activities that the given one has started so far, such as Main's popup. */
    public static void dropStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what was started before
        }
    }

    /** Creates and shows the activity that an intent names. */
    public static Activity build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a view and opens the screen that the click starts. */
    public static Activity open(Activity activity, View view) throws Exception {
        dropStarted(activity);
        view.performClick();
        return build(nextStarted(activity));
    }

    /** Clicks the view with this id and opens the screen that the click starts. */
    public static Activity open(Activity activity, int viewId) throws Exception {
        return open(activity, activity.findViewById(viewId));
    }

    /**
     * Runs an action with System.exit refused, as the host's part: on Android it ends the app's
     * process, here it would end the test run. Answers whether the action asked for the exit.
     */
    @SuppressWarnings("removal")
    public static boolean asksForExit(Callable<?> action) throws Exception {
        boolean[] asked = new boolean[1];
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                asked[0] = true;
                throw new SecurityException("exit refused by the test host");
            }
        });
        try {
            action.call();
        } catch (SecurityException e) {
            if (!asked[0]) {
                throw e;
            }
        } finally {
            System.setSecurityManager(before);
        }
        return asked[0];
    }

    /** Launches the app as its launcher does and opens the login screen that it reaches. */
    public static LoginActivity launchToLogin() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        return Robolectric.buildActivity(LoginActivity.class, nextStarted(intro)).setup().get();
    }

    /** Opens Main from the login screen's preview, logged out. */
    public static MainActivity mainLoggedOut() throws Exception {
        LoginActivity login = launchToLogin();
        login.findViewById(R.id.preview).performClick();
        return Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
    }

    /** Logs the seed user in on the login screen and opens the Main that it reaches. */
    public static MainActivity mainLoggedIn() throws Exception {
        LoginActivity login = launchToLogin();
        ((EditText) login.findViewById(R.id.et_email)).setText("demo@smartid.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("demo1234");
        login.findViewById(R.id.btn_start).performClick();
        return Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
    }

    /** The text of a view on every row of a list, as its adapter binds them. */
    @SuppressWarnings("unchecked")
    public static List<String> texts(RecyclerView list, int viewId) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(viewId)).getText().toString());
        }
        return out;
    }

    /**
     * Scrolls a list to its end and starts a fling there, which is when the lists ask for their
     * next page. The fling is stopped first, so each call is a new scroll.
     */
    public static void scrollToEnd(RecyclerView list) {
        list.stopScroll();
        list.scrollBy(0, 100000);
        list.smoothScrollBy(0, 1);
    }

    /**
     * Lets the screen's pending work finish: a list reloads once per filter callback, and a page
     * asked for while an older reload is still under way mixes with it (they share one result).
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            until(() -> true);
            Thread.sleep(50);
        }
    }

    /** AsyncTasks started from now on wait in the list until the test runs them. */
    public static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Runs the tasks held so far and lets their results reach the screen. */
    public static void runHeld(List<Runnable> held) throws InterruptedException {
        for (Runnable task : new ArrayList<>(held)) {
            held.remove(task);
            task.run();
        }
        settle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
