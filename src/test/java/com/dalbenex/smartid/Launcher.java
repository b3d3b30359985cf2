/*
 * Drives the app from its first screen to wherever it stops and dumps that screen's visible text
 * to standard output. It has no assertions, so it fails only when something throws.
 */
package com.dalbenex.smartid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenex.smartid.intro.activity.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the replacement server and then the app under Robolectric, its host here: launches
 * IntroActivity, lets its tasks and the main looper run, follows each activity that gets started
 * and prints the screen reached. Run: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Stub.server();
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.dalbenex.smartid", IntroActivity.class.getName());
        Activity activity = null;
        // At most ten hops, so two screens that keep starting each other cannot loop forever. The
        // loop ends early once a screen starts nothing within its wait.
        for (int hop = 0; intent != null && hop < 10; hop++) {
            activity = Stub.build(intent);
            Intent next = null;
            // Gives each screen three seconds of wall time. Each pass idles the main looper once
            // and sleeps 50 ms so background threads can post results, which makes roughly sixty
            // passes before the screen counts as final.
            for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; ) {
                Stub.until(() -> true);
                Thread.sleep(50);
                // Reading the started intent also removes it from the shadow's queue, so the same
                // intent is never followed twice.
                next = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("[launcher] " + activity.getClass().getSimpleName() + (next == null ? "" : " -> " + next.getComponent().getShortClassName()));
            intent = next;
        }
        System.out.println("[launcher] screen reached: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and skips any view that is not shown, together with its
     * whole subtree. A TextView prints its text, or its hint in parentheses when the text is
     * empty; for an empty field with hint Email that gives "(Email)". It prints nothing when both
     * are empty.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (shown.length() > 0) {
                System.out.println("[launcher]   " + text.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
