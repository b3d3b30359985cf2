/*
 * Checks the spec lists on Main and the screens they lead to. Expected titles and flags come from
 * the lists that SpecNetworkAdapter keeps for the nearest and weekly sections. loaded waits until
 * a RecyclerView has an adapter and a bound first row, heart taps a row's like button, and page
 * finds a fragment whose view exists. The tests combine these to open specs, save and unsave them,
 * page through the saved and Now lists, and check the recently viewed, Other and banner lists.
 * Server state is read back through StubServer.saved for user "1", the logged-in user.
 */
package com.dalbenex.smartid.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.MainActivity;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.Stub;
import com.dalbenex.smartid.common.activity.WebViewActivity;
import com.dalbenex.smartid.home.activity.MySpecActivity;
import com.dalbenex.smartid.home.activity.NowSpecActivity;
import com.dalbenex.smartid.home.activity.OtherActivity;
import com.dalbenex.smartid.home.activity.RecentActivity;
import com.dalbenex.smartid.home.activity.SpecDetailActivity;
import com.dalbenex.smartid.home.activity.TopBannerListActivity;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.entity.SpecInfo;
import com.dalbenex.smartid.home.fragment.MyspecFirstFragment;
import com.dalbenex.smartid.home.network.RequestAddSpecTask;
import com.dalbenex.smartid.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpecTest {

    /**
     * Waits in two steps: first for the list view and its adapter, then for a holder at position
     * 0, because an adapter can be set before any row is laid out. Callers can then reach row
     * views at once.
     */
    private static RecyclerView loaded(Activity activity, int listId) throws InterruptedException {
        Stub.until(() -> activity.findViewById(listId) != null
                && ((RecyclerView) activity.findViewById(listId)).getAdapter() != null);
        RecyclerView list = activity.findViewById(listId);
        Stub.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static void heart(RecyclerView list, int position) {
        // Throws NullPointerException if the row at that position is not bound yet, so callers
        // load the list first.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_like).performClick();
    }

    private static Fragment page(FragmentActivity activity, Class<? extends Fragment> type) throws InterruptedException {
        // A one-slot array lets the lambda store its result, since the locals a lambda captures
        // must be effectively final.
        Fragment[] found = new Fragment[1];
        Stub.until(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only fragments that have created their view count, because callers go straight
                // to getView().findViewById.
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void openedSpecsShowInDetailAndInRecentlyViewed() throws Exception {
        Stub.server();
        MainActivity main = Stub.mainLoggedIn();
        RecyclerView nearest = loaded(main, R.id.nearest_listview);
        // These are the same list objects the adapter shows, so the field values read here match
        // the rows on screen.
        List<? extends SpecInfo> items = SpecNetworkAdapter.getNearestSpecRequestOutInfo().getData();

        Activity detail = Stub.open(main, nearest.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(detail instanceof SpecDetailActivity);
        // The title is filled in asynchronously, so the wait covers the detail load; the category
        // is then checked once.
        Stub.until(() -> items.get(0).getPost_title().equals(((TextView) detail.findViewById(R.id.title)).getText().toString()));
        assertEquals(items.get(0).getDisplay_category_name(), ((TextView) detail.findViewById(R.id.category)).getText().toString());
        Stub.open(main, nearest.findViewHolderForAdapterPosition(1).itemView);

        RecentActivity recent = Robolectric.buildActivity(RecentActivity.class).setup().get();
        RecyclerView viewed = loaded(recent, R.id.recent_listview);
        // The recently viewed list puts the newest first: item 1, opened second, is shown above
        // item 0.
        assertEquals(List.of(items.get(1).getPost_title(), items.get(0).getPost_title()), Stub.texts(viewed, R.id.title));
    }

    @Test
    public void directLinkOpensTheWebViewAndCountsAsViewed() throws Exception {
        Stub.server();
        MainActivity main = Stub.mainLoggedIn();
        RecyclerView weekly = loaded(main, R.id.weekly_listview);
        List<? extends SpecInfo> items = SpecNetworkAdapter.getWeeklySpecRequestOutInfo().getData();
        int link = 0;
        // Finds the first weekly item flagged for a direct link; the server data must hold one, or
        // get throws past the end of the list.
        while (!items.get(link).getDirect_link_yn().equals("Y")) {
            link++;
        }

        WebViewActivity web = (WebViewActivity) Stub.open(main, weekly.findViewHolderForAdapterPosition(link).itemView);
        WebView page = web.findViewById(R.id.webview);
        String url = items.get(link).getLink_url();
        // Robolectric's WebView shadow records the last loaded URL, which must be the item's link.
        Stub.until(() -> url.equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals(items.get(link).getPost_title(), ((TextView) web.findViewById(R.id.title)).getText().toString());

        RecentActivity recent = Robolectric.buildActivity(RecentActivity.class).setup().get();
        // A direct-link open is recorded as viewed, just as a detail open is.
        assertEquals(List.of(items.get(link).getPost_title()), Stub.texts(loaded(recent, R.id.recent_listview), R.id.title));
    }

    @Test
    public void heartSavesAndUnsavesSpecs() throws Exception {
        StubServer server = Stub.server();
        MainActivity main = Stub.mainLoggedIn();
        RecyclerView nearest = loaded(main, R.id.nearest_listview);
        List<? extends SpecInfo> items = SpecNetworkAdapter.getNearestSpecRequestOutInfo().getData();
        String first = items.get(0).getPost_id();
        String second = items.get(1).getPost_id();

        heart(nearest, 0);
        heart(nearest, 1);
        // Both saves reach the server for user 1 before any flag is checked; item 0's favorite_yn
        // changes in the same list object.
        Stub.until(() -> server.saved("1").size() == 2);
        assertEquals("Y", items.get(0).getFavorite_yn());

        MySpecActivity mySpec = Robolectric.buildActivity(MySpecActivity.class).setup().get();
        RecyclerView saved = page(mySpec, MyspecFirstFragment.class).getView().findViewById(R.id.spec_listview);
        // The saved page lists both specs.
        Stub.until(() -> saved.getAdapter() != null && saved.getAdapter().getItemCount() == 2);

        // A second tap on item 0 unsaves it, leaving only the second id on the server.
        heart(nearest, 0);
        Stub.until(() -> server.saved("1").equals(List.of(second)));

        // A new Main fetches the nearest list again, so the flags now come from the server: Y for
        // the second post only, N for every other post.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        loaded(again, R.id.nearest_listview);
        for (SpecInfo item : SpecNetworkAdapter.getNearestSpecRequestOutInfo().getData()) {
            // The post id is passed as the failure message, so a wrong flag names its post.
            assertEquals(item.getPost_id(), item.getPost_id().equals(second) ? "Y" : "N", item.getFavorite_yn());
        }
        assertTrue(!server.saved("1").contains(first));
    }

    @Test
    public void mySpecsPageOnPastThirtyWithoutRepeats() throws Exception {
        StubServer server = Stub.server();
        MainActivity main = Stub.mainLoggedIn();
        // Saves 36 specs one at a time, each waited on before the next, so they reach the server
        // in order.
        for (int id = 1; id <= 36; id++) {
            String spec = String.valueOf(id);
            new RequestAddSpecTask(main, "1", spec, "1", "u-demo-0001", "posts/best", null, new ImageView(main)).execute();
            Stub.until(() -> server.saved("1").contains(spec));
        }

        MySpecActivity mySpec = Robolectric.buildActivity(MySpecActivity.class).setup().get();
        RecyclerView saved = page(mySpec, MyspecFirstFragment.class).getView().findViewById(R.id.spec_listview);
        // The first page holds 30 items; scrolling to the end, retried inside the wait, brings in
        // the other 6.
        Stub.until(() -> saved.getAdapter() != null && saved.getAdapter().getItemCount() == 30);
        Stub.settle();
        Stub.until(() -> {
            Stub.scrollToEnd(saved);
            return saved.getAdapter().getItemCount() == 36;
        });
        Stub.settle();
        // 36 distinct titles among 36 rows means the second page repeated none of the first.
        assertEquals(36, new HashSet<>(Stub.texts(saved, R.id.title)).size());
        assertEquals(36, saved.getAdapter().getItemCount());
    }

    @Test
    public void savingTwiceAnswersAlreadySaved() throws Exception {
        StubServer server = Stub.server();
        MainActivity main = Stub.mainLoggedIn();
        for (int i = 0; i < 2; i++) {
            new RequestAddSpecTask(main, "1", "5", "1", "u-demo-0001", "posts/best", null, new ImageView(main)).execute();
            // In the second round this wait passes at once, because 5 is already saved; the toast
            // wait below is what covers the second request.
            Stub.until(() -> server.saved("1").contains("5"));
        }
        Stub.until(() -> "이미 저장한 정보입니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The repeated save leaves only one entry for spec 5.
        assertEquals(List.of("5"), server.saved("1"));
    }

    @Test
    public void heartOffersLoginWhenLoggedOut() throws Exception {
        Stub.server();
        MainActivity main = Stub.mainLoggedOut();
        RecyclerView nearest = loaded(main, R.id.nearest_listview);
        // A logged-out Main starts the popup on launch; dropping the started intents keeps that
        // one from being what nextStarted returns.
        Stub.dropStarted(main);

        heart(nearest, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), Stub.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void recentlyViewedIsEmptyAtFirst() throws Exception {
        Stub.server();
        Stub.mainLoggedIn();
        RecentActivity recent = Robolectric.buildActivity(RecentActivity.class).setup().get();

        // With nothing viewed yet, the empty layout is shown.
        Stub.until(() -> recent.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingRecentlyViewedWhileItLoadsClosesItsDialog() throws Exception {
        // Tasks are held so that the progress dialog shown at setup is still up when the activity
        // is torn down.
        Stub.holdTasks();
        ActivityController<RecentActivity> recent = Robolectric.buildActivity(RecentActivity.class).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Full teardown in lifecycle order; the dialog must be dismissed by the time destroy
        // returns.
        recent.pause().stop().destroy();
        assertFalse(progress.isShowing());
    }

    @Test
    public void nowListGetsOverFailedRequests() throws Exception {
        Stub.server();
        MainActivity main = Stub.mainLoggedOut();
        Stub.until(() -> main.findViewById(R.id.now_btn) != null);
        Stub.offline(() -> {
            // Opening the Now list offline still dismisses the progress dialog once the request
            // fails.
            Stub.open(main, R.id.now_btn);
            Dialog progress = ShadowDialog.getLatestDialog();
            Stub.until(() -> !progress.isShowing());
            return null;
        });

        // The second open runs online and loads the first page.
        RecyclerView all = loaded(Stub.open(main, R.id.now_btn), R.id.now_listview);
        Stub.offline(() -> {
            // A failed next-page request while offline also dismisses its dialog, and the later
            // online scrolls still reach 50 items.
            Stub.scrollToEnd(all);
            Dialog progress = ShadowDialog.getLatestDialog();
            Stub.until(() -> !progress.isShowing());
            return null;
        });
        Stub.until(() -> {
            // The scroll sits inside the wait so it is retried until the next page has loaded.
            Stub.scrollToEnd(all);
            return all.getAdapter().getItemCount() == 50;
        });
        // 50 distinct titles show that the failed page request left no repeated rows.
        assertEquals(50, new HashSet<>(Stub.texts(all, R.id.title)).size());
    }

    @Test
    public void nowOtherAndBannerListsShowTheirPosts() throws Exception {
        Stub.server();
        MainActivity main = Stub.mainLoggedOut();
        Stub.until(() -> main.findViewById(R.id.now_btn) != null);

        NowSpecActivity now = (NowSpecActivity) Stub.open(main, R.id.now_btn);
        RecyclerView all = loaded(now, R.id.now_listview);
        // The Now list starts with 30 items and reaches 50 after scrolling.
        assertEquals(30, all.getAdapter().getItemCount());
        Stub.until(() -> {
            Stub.scrollToEnd(all);
            return all.getAdapter().getItemCount() == 50;
        });

        OtherActivity other = (OtherActivity) Stub.open(main, R.id.other_btn);
        RecyclerView others = loaded(other, R.id.now_listview);
        // The Other list shows three posts with the same category text and a hidden d-day view.
        assertEquals(List.of("기타", "기타", "기타"), Stub.texts(others, R.id.category));
        assertEquals(View.GONE, others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dday).getVisibility());

        // The counter text is set once the banners load; the banner list then shows the same 3.
        Stub.until(() -> " / 3".equals(((TextView) main.findViewById(R.id.topbanner_all_count)).getText().toString()));
        TopBannerListActivity banners = (TopBannerListActivity) Stub.open(main, R.id.indicator_background);
        assertEquals(3, loaded(banners, R.id.topbanner_listview).getAdapter().getItemCount());
    }
}
