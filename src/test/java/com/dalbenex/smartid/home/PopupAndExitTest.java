/*
 * Drives Main's launch popup and its back-press exit flow against StubServer data. popupOf takes
 * the popup intent that a new Main starts and builds that popup. litDot reads which indicator dot
 * is lit. The tests use them to page through ads, open an ad's spec, and check which close button
 * keeps the popup from coming back on the next Main. The back-press tests cover the exit-ad
 * dialog, the press-again toast when no exit ad is shown, and the same toast path when the server
 * gives no answer. Each test calls Stub.server() first, so any data edit it makes applies to that
 * test only.
 */
package com.dalbenex.smartid.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalbenex.smartid.MainActivity;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.Stub;
import com.dalbenex.smartid.common.dialog.FinishDialog;
import com.dalbenex.smartid.home.activity.PopupDialogActivity;
import com.dalbenex.smartid.home.activity.SpecDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import me.relex.circleindicator.CircleIndicator3;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PopupAndExitTest {

    /**
     * Toast text that Main shows on a first back press when no exit dialog appears; the tests
     * compare the latest toast to it.
     */
    private static final String PRESS_AGAIN = "'뒤로'버튼을 한번 더 누르시면 종료됩니다.";

    /** The popup that a new Main opens, or null when it opens none. */
    private static PopupDialogActivity popupOf(MainActivity main) {
        // getNextStartedActivity consumes the intent, so a second call for the same Main would
        // return the next started intent, not the popup again.
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(PopupDialogActivity.class.getName(), started.getComponent().getClassName());
        // The popup is built from the same intent so it receives whatever extras Main put on it;
        // setup() runs it through create, start and resume.
        return Robolectric.buildActivity(PopupDialogActivity.class, started).setup().get();
    }

    /** Which dot the indicator has lit (its own record of the selected dot). */
    private static int litDot(CircleIndicator3 dots) {
        try {
            // Looked up on the indicator's parent class, where this code expects the field to be
            // declared; if it is not there, getDeclaredField throws and the test fails through the
            // AssertionError below.
            Field last = dots.getClass().getSuperclass().getDeclaredField("mLastPosition");
            last.setAccessible(true);
            return last.getInt(dots);
        } catch (ReflectiveOperationException e) {
            // Wraps the checked reflection failure so callers, including the lambdas given to
            // Stub.until, need no throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void launchPopupShowsAdsAndDontShowTodayKeepsItShut() throws Exception {
        Stub.server();
        MainActivity main = Stub.mainLoggedOut();
        PopupDialogActivity popup = popupOf(main);
        ViewPager2 pager = popup.findViewById(R.id.popup_viewpager);
        CircleIndicator3 dots = popup.findViewById(R.id.indicator);
        // The adapter is set only once the ad list has arrived, so the dots are counted after that
        // point.
        Stub.until(() -> pager.getAdapter() != null);
        assertEquals(2, dots.getChildCount());
        assertEquals(0, litDot(dots));
        // Passing false moves the page at once, with no animation. With two ads, the lit dot goes
        // 0, then 1, then back to 0 on the second step, so the pager keeps going past the last ad
        // while the dots wrap around.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        Stub.until(() -> litDot(dots) == 1);
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        Stub.until(() -> litDot(dots) == 0);

        // After the long close, a freshly built Main starts no popup at all, unlike the plain
        // close in the next test.
        popup.findViewById(R.id.btn_longclose).performClick();
        assertTrue(popup.isFinishing());
        assertNull(popupOf(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void tappingAnAdOpensItsSpecAndCloseOnlyCloses() throws Exception {
        Stub.server();
        PopupDialogActivity popup = popupOf(Stub.mainLoggedOut());
        ViewPager2 pager = popup.findViewById(R.id.popup_viewpager);
        // ViewPager2 holds its pages in a RecyclerView as its first child, which gives access to
        // the bound page views.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // A click can only land once there is an adapter and a bound holder for the current page.
        Stub.until(() -> pager.getAdapter() != null && pages.findViewHolderForAdapterPosition(pager.getCurrentItem()) != null);

        pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.performClick();
        Intent opened = Stub.nextStarted(popup);
        assertEquals(SpecDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The id extra is the one the server data gives this ad.
        assertEquals("2", opened.getStringExtra("id"));

        popup.findViewById(R.id.btn_close).performClick();
        assertTrue(popup.isFinishing());
        assertTrue(popupOf(Robolectric.buildActivity(MainActivity.class).setup().get()) != null);
    }

    @Test
    public void popupWithNoAdsClosesItself() throws Exception {
        StubServer server = Stub.server();
        // Index 1 of each popup ad's days array is set to -1 before Main is built, so the popup's
        // request sees the edited data; the test then expects the popup to finish by itself.
        server.data.getAsJsonObject("ads").getAsJsonArray("popup").forEach(ad ->
                ad.getAsJsonObject().getAsJsonArray("days").set(1, new com.google.gson.JsonPrimitive(-1)));
        PopupDialogActivity popup = popupOf(Stub.mainLoggedOut());

        Stub.until(popup::isFinishing);
    }

    @Test
    public void backShowsTheExitAdWhoseLongCloseLeaves() throws Exception {
        Stub.server();
        MainActivity main = Stub.mainLoggedOut();

        // The first press shows the exit ad; tapping its image opens the ad's spec with id 3 while
        // the dialog stays up.
        main.onBackPressed();
        Stub.until(() -> ShadowDialog.getLatestDialog() instanceof FinishDialog);
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.popup_image).performClick();
        assertEquals("3", Stub.nextStarted(main).getStringExtra("id"));
        // The plain close only dismisses the dialog and keeps Main running.
        exit.findViewById(R.id.btn_close).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // Compared by identity, so the wait ends only once the second press has shown a new
        // dialog.
        Stub.until(() -> ShadowDialog.getLatestDialog() != exit);
        Dialog again = ShadowDialog.getLatestDialog();
        // The long close on the exit ad is what finishes Main.
        assertTrue(Stub.asksForExit(() -> again.findViewById(R.id.btn_longclose).performClick()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithNoAdNeedsASecondPressInTime() throws Exception {
        StubServer server = Stub.server();
        // With the first back ad removed, the test expects no exit dialog and the press-again
        // toast instead.
        server.data.getAsJsonObject("ads").getAsJsonArray("back").remove(0);
        MainActivity main = Stub.mainLoggedOut();

        main.onBackPressed();
        Stub.until(() -> PRESS_AGAIN.equals(ShadowToast.getTextOfLatestToast()));
        // 2100 ms is meant to outlast the window for a second press, so the next press counts as a
        // first press again and only repeats the toast.
        Thread.sleep(2100);
        // Clearing toasts makes the wait below match a new toast rather than the one already
        // shown.
        ShadowToast.reset();
        assertFalse(Stub.asksForExit(() -> {
            main.onBackPressed();
            Stub.until(() -> PRESS_AGAIN.equals(ShadowToast.getTextOfLatestToast()));
            return null;
        }));
        assertFalse(main.isFinishing());

        // A press right after the toast falls within the window and finishes Main.
        assertTrue(Stub.asksForExit(() -> {
            main.onBackPressed();
            Stub.until(main::isFinishing);
            return null;
        }));
    }

    @Test
    public void backWithoutAnAnswerStillExitsOnASecondPress() throws Exception {
        Stub.server();
        MainActivity main = Stub.mainLoggedOut();
        // Even with no answer from the server, the press-again toast appears and a second press
        // still exits.
        Stub.offline(() -> {
            main.onBackPressed();
            Stub.until(() -> PRESS_AGAIN.equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(Stub.asksForExit(() -> {
                main.onBackPressed();
                Stub.until(main::isFinishing);
                return null;
            }));
            return null;
        });
    }
}
