/*
 * Robolectric tests of the home area against the stub server. Each test reseeds the server and
 * reaches Main logged in or out through the login screen. It then checks which screens clicks
 * open, which fragment the bottom navigation shows, how many rows each home list holds, and how a
 * category tab filters, sorts and pages. opens and promptOpens click and read the next started
 * activity, shown and filled idle the main looper before reading, and showEveryPage with
 * fragmentTagged finds pager pages by tag. The static data in SpecNetworkAdapter is read to
 * compare each screen with the data it was bound from.
 */
package com.dalbenex.smartid.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalbenex.smartid.MainActivity;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.Stub;
import com.dalbenex.smartid.home.activity.MySpecActivity;
import com.dalbenex.smartid.home.activity.RecentActivity;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.entity.SpecInfo;
import com.dalbenex.smartid.home.fragment.HomeFragment;
import com.dalbenex.smartid.home.fragment.HomeSecondFragment;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.myinfo.fragment.MyInfoFragment;
import com.dalbenex.smartid.notification.fragment.NotificationFragment;
import com.dalbenex.smartid.search.activity.SearchMainActivity;
import com.dalbenex.smartid.search.activity.SearchResultActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The screen that a click on the view opens. */
    static String opens(Activity activity, int viewId) throws Exception {
        // Clears activities started earlier, so the intent read afterwards is the one this click
        // started and not a leftover.
        Stub.dropStarted(activity);
        activity.findViewById(viewId).performClick();
        // Waits up to ten seconds through Stub.until for a started intent, so a click that opens
        // nothing fails with a timeout.
        return Stub.nextStarted(activity).getComponent().getClassName();
    }

    /** The login prompt that a logged-out click shows, confirmed: the screen it opens. */
    static String promptOpens(Activity activity, int viewId, int titleId) throws Exception {
        Stub.dropStarted(activity);
        activity.findViewById(viewId).performClick();
        // Takes the most recent dialog shown anywhere, so this expects the click to have just
        // opened the prompt; the title check below catches a different dialog.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(titleId),
                ((TextView) prompt.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Confirms with the positive button, and the intent this starts is what the helper
        // returns.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Stub.nextStarted(activity).getComponent().getClassName();
    }

    private static Fragment shown(MainActivity main) throws InterruptedException {
        // One idle of the main looper lets a pending fragment transaction from a navigation click
        // commit before the host container is read.
        Stub.until(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private static RecyclerView filled(Activity activity, int listId) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // Waits up to ten seconds for an adapter, because reading a count before then would
        // dereference null.
        Stub.until(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * True when the end values never decrease under compareTo; an empty or single-item list counts
     * as ordered. For three items comparing as 1, 3, 2 it stops at the third and returns false.
     */
    private static boolean byEnd(List<SpecInfo> items) {
        for (int i = 1; i < items.size(); i++) {
            if (items.get(i - 1).getEnd_dt().compareTo(items.get(i).getEnd_dt()) > 0) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void mainShellLinksLoggedOut() throws Exception {
        // Reseeds the server, so the counts below come from its data file and not from what an
        // earlier test changed.
        Stub.server();
        MainActivity main = Stub.mainLoggedOut();

        assertEquals(SearchMainActivity.class.getName(), opens(main, R.id.btn_search));
        // Logged out, the history and liked-list buttons each show a login prompt with its own
        // title instead of opening their screens.
        assertEquals(LoginActivity.class.getName(), promptOpens(main, R.id.btn_history, R.string.description_request_title_recent));
        assertEquals(LoginActivity.class.getName(), promptOpens(main, R.id.btn_likelist, R.string.description_request_title_myspec));

        // Bottom navigation swaps home, notifications and my info inside nav_host_fragment, while
        // search opens a separate activity instead.
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(R.id.navigation_notifications).performClick();
        assertTrue(shown(main) instanceof NotificationFragment);
        main.findViewById(R.id.navigation_myinfo).performClick();
        assertTrue(shown(main) instanceof MyInfoFragment);
        assertEquals(SearchMainActivity.class.getName(), opens(main, R.id.navigation_search));
        main.findViewById(R.id.navigation_home).performClick();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void quickLinksOpenListsWhenLoggedIn() throws Exception {
        Stub.server();
        MainActivity main = Stub.mainLoggedIn();

        // Logged in, the same two buttons open their screens directly, with no prompt.
        assertEquals(RecentActivity.class.getName(), opens(main, R.id.btn_history));
        assertEquals(MySpecActivity.class.getName(), opens(main, R.id.btn_likelist));
    }

    @Test
    public void homeTabAndHomePageShowTheServersData() throws Exception {
        Stub.server();
        MainActivity main = Stub.mainLoggedOut();

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Waits until all five tabs exist before reading their labels in order.
        Stub.until(() -> tabs.getTabCount() == 5);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(List.of("홈", "공모전", "대외활동", "교육", "기타"), names);

        // Waits for the coupon list view to exist before looking up the other home lists.
        Stub.until(() -> main.findViewById(R.id.coupon_listview) != null);
        RecyclerView recommend = filled(main, R.id.recommend_listview);
        // With the seed data the recommend list first shows 4 rows, and one click on its more view
        // grows it to 8.
        assertEquals(4, recommend.getAdapter().getItemCount());
        main.findViewById(R.id.recommend_moreview).performClick();
        assertEquals(8, recommend.getAdapter().getItemCount());
        RecyclerView special = filled(main, R.id.special_listview);
        // One click on the special list's more view gives 7 rows with the seed data.
        main.findViewById(R.id.special_moreview).performClick();
        assertEquals(7, special.getAdapter().getItemCount());
        assertEquals(10, filled(main, R.id.new_listview).getAdapter().getItemCount());
        assertEquals(5, filled(main, R.id.best_listview).getAdapter().getItemCount());
        assertEquals(5, filled(main, R.id.weekly_listview).getAdapter().getItemCount());
        assertEquals(5, filled(main, R.id.event_listview).getAdapter().getItemCount());
        assertEquals(2, filled(main, R.id.coupon_listview).getAdapter().getItemCount());

        RecyclerView nearest = filled(main, R.id.nearest_listview);
        // Copies the nearest-deadline data that SpecNetworkAdapter holds statically, so the first
        // bound row can be checked against its source item.
        List<SpecInfo> ending = new ArrayList<>(SpecNetworkAdapter.getNearestSpecRequestOutInfo().getData());
        assertEquals(ending.get(0).getPost_title(), Stub.texts(nearest, R.id.title).get(0));
        assertEquals(ending.get(0).getDisplay_category_name(), Stub.texts(nearest, R.id.category).get(0));
        String dday = Stub.texts(nearest, R.id.dday).get(0);
        // The label is either "D - DAY" or "D - " followed by the item's dday, so both forms are
        // accepted.
        assertTrue(dday, dday.equals("D - DAY") || dday.equals("D - " + ending.get(0).getDday()));

        // With the seed data the banner count reads " / 3" and the current number starts at 1.
        Stub.until(() -> " / 3".equals(((TextView) main.findViewById(R.id.topbanner_all_count)).getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.topbanner_now_number)).getText().toString());
    }

    @Test
    public void emptyListHidesItsSection() throws Exception {
        StubServer server = Stub.server();
        // Removes the event key from every seeded post before Main loads, so the event list comes
        // back empty.
        for (JsonElement post : server.data.getAsJsonArray("posts")) {
            post.getAsJsonObject().remove("event");
        }
        MainActivity main = Stub.mainLoggedOut();

        // An empty event list hides its whole section, while best, which still has data, stays
        // visible.
        Stub.until(() -> main.findViewById(R.id.layout_event) != null
                && main.findViewById(R.id.layout_event).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_best).getVisibility());
    }

    @Test
    public void categoryTabFiltersOrdersAndPages() throws Exception {
        Stub.server();
        MainActivity main = Stub.mainLoggedOut();
        ViewPager2 pager = main.findViewById(R.id.viewPager2);
        Stub.until(() -> pager.getAdapter() != null);
        // Page 1 is the first category page after home; false skips the scroll animation.
        pager.setCurrentItem(1, false);
        HomeFragment home = (HomeFragment) shown(main);
        Fragment[] tab = new Fragment[1];
        // Category pages are child fragments of HomeFragment. The loop keeps the last
        // HomeSecondFragment that already has a view.
        Stub.until(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof HomeSecondFragment && f.getView() != null) {
                    tab[0] = f;
                }
            }
            return tab[0] != null;
        });
        View page = tab[0].getView();
        RecyclerView list = page.findViewById(R.id.spec_listview);
        // The category list's first page holds 30 rows.
        Stub.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 30);

        Spinner category = page.findViewById(R.id.sp_category);
        Stub.until(() -> category.getAdapter().getCount() == 3);
        // Category index 2 narrows the list to the 17 seed items whose category is 디자인.
        category.setSelection(2);
        Stub.until(() -> list.getAdapter().getItemCount() == 17);
        assertTrue(Stub.texts(list, R.id.category).stream().allMatch("디자인"::equals));

        ((Spinner) page.findViewById(R.id.sp_status)).setSelection(3);
        // Adding status index 3 leaves a single item, and its dday cell shows 종료.
        Stub.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("종료"), Stub.texts(list, R.id.dday));

        ((Spinner) page.findViewById(R.id.sp_status)).setSelection(0);
        // Resets status and category, then order index 1 sorts by end date. The wait also checks
        // that the static data is ordered, because a count of 30 alone would match before the
        // sorted reply arrives.
        category.setSelection(0);
        ((Spinner) page.findViewById(R.id.sp_order)).setSelection(1);
        Stub.until(() -> list.getAdapter().getItemCount() == 30 && byEnd(SpecNetworkAdapter.getSpecRequestOutInfo().getData()));
        List<SpecInfo> shown = SpecNetworkAdapter.getSpecRequestOutInfo().getData();
        assertEquals(shown.get(0).getPost_title(), Stub.texts(list, R.id.title).get(0));

        // Settles first, so no earlier reload is still running when the server goes down.
        Stub.settle();
        // Asks for the next page while the server is stopped, so that request fails before paging
        // is tried again.
        Stub.offline(() -> {
            Stub.scrollToEnd(list);
            Stub.settle();
            return null;
        });
        // Repeats the scroll on each pass, because one fling may not ask again after the failure.
        // The next page brings the count from 30 to 35.
        Stub.until(() -> {
            Stub.scrollToEnd(list);
            return list.getAdapter().getItemCount() == 35;
        });
        Stub.settle();
        // 35 distinct titles show that the new page appended new items instead of repeating rows
        // from the first page.
        assertEquals(35, new HashSet<>(Stub.texts(list, R.id.title)).size());
    }

    @Test
    public void homeTakesItsRepliesLateOrNotAtAll() throws Exception {
        Stub.server();
        // Goes through the login screen first, then builds a second Main directly so that its
        // background tasks can be held.
        Stub.mainLoggedOut();
        // From here AsyncTasks queue in held instead of running, so their replies arrive only when
        // runHeld is called.
        List<Runnable> held = Stub.holdTasks();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Leaves home before its tasks run, so their results arrive while another fragment is
        // shown.
        main.findViewById(R.id.navigation_myinfo).performClick();
        assertTrue(shown(main) instanceof MyInfoFragment);
        Stub.runHeld(held);

        main.findViewById(R.id.navigation_home).performClick();
        // Returning to home queues new tasks; the wait makes sure they exist before they are run.
        Stub.until(() -> !held.isEmpty());
        Stub.runHeld(held);
        Stub.until(() -> main.findViewById(R.id.special_moreview) != null);
        // A more click made before the data arrives has no lasting effect. After the held tasks
        // run the list shows its first 4 rows, and only the next click grows it to 7.
        main.findViewById(R.id.special_moreview).performClick();
        Stub.runHeld(held);
        RecyclerView special = filled(main, R.id.special_listview);
        assertEquals(4, special.getAdapter().getItemCount());
        main.findViewById(R.id.special_moreview).performClick();
        assertEquals(7, special.getAdapter().getItemCount());
    }

    @Test
    public void categoryPagesComeBackWhenTheScreensAreRecreated() throws Exception {
        Stub.server();
        Stub.mainLoggedIn();
        // Built through its controller so the same Main can be recreated below.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        showEveryPage(main.get());
        // recreate destroys and rebuilds the activity, so every page is turned again to check that
        // its fragment comes back with a view.
        main.recreate();
        RecyclerView list = showEveryPage(main.get()).getView().findViewById(R.id.spec_listview);
        // After recreation the last category page has to load rows again.
        Stub.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // My spec and search results use the same five-page pager, and the same round trip has to
        // succeed there.
        ActivityController<MySpecActivity> mySpec = Robolectric.buildActivity(MySpecActivity.class).setup();
        showEveryPage(mySpec.get());
        mySpec.recreate();
        showEveryPage(mySpec.get());

        ActivityController<SearchResultActivity> results = Robolectric.buildActivity(SearchResultActivity.class).setup();
        showEveryPage(results.get());
        results.recreate();
        showEveryPage(results.get());
    }

    /** Turns a screen's pager to each of its pages in turn; answers the last page's fragment. */
    private static Fragment showEveryPage(FragmentActivity activity) throws InterruptedException {
        ViewPager2 pager = activity.findViewById(R.id.viewPager2);
        // Waits for five pages, then visits pages 1 to 4, since page 0 is already shown.
        Stub.until(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 5);
        Fragment[] page = new Fragment[1];
        for (int i = 1; i < 5; i++) {
            pager.setCurrentItem(i, false);
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id,
            // which by default is its position, so page 3 is "f3".
            String tag = "f" + i;
            // Waits until the tagged fragment is added and has a view. page[0] keeps the latest
            // match, so the method returns page 4's fragment.
            Stub.until(() -> (page[0] = fragmentTagged(activity.getSupportFragmentManager(), tag)) != null
                    && page[0].getView() != null);
        }
        return page[0];
    }

    /** The fragment with this tag in a manager or in any of its fragments' child managers. */
    private static Fragment fragmentTagged(FragmentManager manager, String tag) {
        // Depth-first search that checks each added fragment's tag and then its child manager, so
        // a page nested inside HomeFragment is found too.
        for (Fragment f : manager.getFragments()) {
            if (tag.equals(f.getTag()) && f.isAdded()) {
                return f;
            }
            // Fragments that are not added are skipped both as matches and as parents to search.
            Fragment child = f.isAdded() ? fragmentTagged(f.getChildFragmentManager(), tag) : null;
            if (child != null) {
                return child;
            }
        }
        // Null when no added fragment carries the tag, which keeps the caller's wait going.
        return null;
    }
}
