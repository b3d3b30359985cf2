/*
 * Robolectric tests for the search screens: new specs and suggested keywords, stored recent
 * keywords, result tabs with paging, status and order spinners, and the empty view. Each test
 * first calls searchScreen, which starts the stub server and opens search from a logged-out main
 * screen. searchShown clears started intents, submits a word from the keyboard and builds
 * SearchResultActivity from the intent this starts. tab switches the pager to a page and waits for
 * a fragment of the given type whose spec list has an adapter, so row counts are read only after
 * that tab's search has answered.
 */
package com.dalbenex.smartid.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.Stub;
import com.dalbenex.smartid.search.activity.SearchMainActivity;
import com.dalbenex.smartid.search.activity.SearchRecentKeywordActivity;
import com.dalbenex.smartid.search.activity.SearchResultActivity;
import com.dalbenex.smartid.search.fragment.SearchFirstFragment;
import com.dalbenex.smartid.search.fragment.SearchFourthFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.StreamSupport;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set by searchScreen, which every test calls first, and used to work out expected counts from
     * the server's own posts.
     */
    private StubServer server;

    private SearchMainActivity searchScreen() throws Exception {
        server = Stub.server();
        return (SearchMainActivity) Stub.open(Stub.mainLoggedOut(), R.id.btn_search);
    }

    private static RecyclerView list(Activity activity, int listId) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // Waits for at least one item, so the list is returned only after its data arrived.
        Stub.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The result list of a tab, once its search has answered. */
    private static View tab(FragmentActivity results, int position, Class<? extends Fragment> type) throws InterruptedException {
        ViewPager2 pager = results.findViewById(R.id.viewPager2);
        Stub.until(() -> pager.getAdapter() != null);
        // Passing false switches pages without animation, so the target fragment can be created
        // without waiting for a scroll.
        pager.setCurrentItem(position, false);
        Fragment[] found = new Fragment[1];
        Stub.until(() -> {
            // All fragments in the activity's manager are scanned and told apart by type; when
            // several match, the last one found is kept.
            for (Fragment f : results.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null
                        && ((RecyclerView) f.getView().findViewById(R.id.spec_listview)).getAdapter() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    private static SearchResultActivity search(SearchRecentKeywordActivity recent, String word) throws Exception {
        return searchShown(recent, word).get();
    }

    private static ActivityController<SearchResultActivity> searchShown(SearchRecentKeywordActivity recent, String word) throws Exception {
        Stub.dropStarted(recent);
        submit(recent, word);
        // The controller is returned instead of the activity so a caller can pause and resume the
        // results screen.
        return Robolectric.buildActivity(SearchResultActivity.class, Stub.nextStarted(recent)).setup();
    }

    /** Types a query into a screen's search box and submits it from the keyboard. */
    private static void submit(Activity screen, String word) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(word);
        ((EditText) screen.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchScreenShowsNewSpecsAndKeywordsThatOpenResults() throws Exception {
        SearchMainActivity screen = searchScreen();
        // The search screen shows ten new specs.
        assertEquals(10, list(screen, R.id.today_listview).getAdapter().getItemCount());
        RecyclerView keywords = list(screen, R.id.recommend_searched);
        assertEquals("디자인", Stub.texts(keywords, R.id.subject_name).get(1));

        Stub.until(() -> keywords.findViewHolderForAdapterPosition(1) != null);
        keywords.findViewHolderForAdapterPosition(1).itemView.performClick();
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, Stub.nextStarted(screen)).setup().get();
        RecyclerView found = tab(results, 0, SearchFirstFragment.class).findViewById(R.id.spec_listview);
        List<String> titles = Stub.texts(found, R.id.title);
        // The expected count is taken from the server's posts whose titles contain the keyword, so
        // the check follows the stub data instead of a fixed number.
        long expected = StreamSupport.stream(server.data.getAsJsonArray("posts").spliterator(), false)
                .filter(p -> p.getAsJsonObject().get("post_title").getAsString().contains("디자인")).count();
        assertEquals(expected, titles.size());
        assertTrue(titles.stream().allMatch(t -> t.contains("디자인")));
    }

    @Test
    public void recentKeywordsKeepTheNewestFirstAndDelete() throws Exception {
        // The recent-keyword screen is opened by tapping the search field on the search screen.
        SearchRecentKeywordActivity recent = (SearchRecentKeywordActivity) Stub.open(searchScreen(), R.id.et_search);
        search(recent, "디자인");
        search(recent, "봉사");
        ((EditText) recent.findViewById(R.id.et_search)).setText("봉");
        ((EditText) recent.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A one-character query is refused with a toast and starts nothing.
        assertEquals("검색어는 두 글자 이상 입력해 주세요", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recent).getNextStartedActivity());

        SearchRecentKeywordActivity back = Robolectric.buildActivity(SearchRecentKeywordActivity.class).setup().get();
        RecyclerView words = back.findViewById(R.id.recent_search_listview);
        // Adapter positions hold the keywords oldest first, yet below the row at position 1, the
        // newest, is drawn above position 0.
        assertEquals(List.of("디자인", "봉사"), Stub.texts(words, R.id.recent_title));
        Stub.until(() -> words.findViewHolderForAdapterPosition(1) != null);
        View newest = words.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(newest.getTop() < words.findViewHolderForAdapterPosition(0).itemView.getTop());
        newest.performClick();
        SearchResultActivity again = Robolectric.buildActivity(SearchResultActivity.class, Stub.nextStarted(back)).setup().get();
        assertEquals("봉사", ((EditText) again.findViewById(R.id.et_search)).getText().toString());
        // Choosing a recent keyword opens results with that word in the search box and finishes
        // the recent screen.
        assertTrue(back.isFinishing());

        SearchRecentKeywordActivity edit = Robolectric.buildActivity(SearchRecentKeywordActivity.class).setup().get();
        RecyclerView kept = edit.findViewById(R.id.recent_search_listview);
        Stub.until(() -> kept.findViewHolderForAdapterPosition(0) != null);
        // Deleting the row at position 0 removes "디자인" and leaves only "봉사".
        kept.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recent_delete).performClick();
        Stub.until(() -> kept.getAdapter().getItemCount() == 1);
        assertEquals(List.of("봉사"), Stub.texts(kept, R.id.recent_title));
        edit.findViewById(R.id.all_delete).performClick();
        // The delete-all button empties the list at once, and a freshly built recent screen is
        // empty too, so the deletion was stored.
        assertEquals(0, kept.getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) Robolectric.buildActivity(SearchRecentKeywordActivity.class).setup().get()
                .findViewById(R.id.recent_search_listview)).getAdapter().getItemCount());
    }

    @Test
    public void categoryTabFiltersAndLoadsTheSecondPage() throws Exception {
        SearchRecentKeywordActivity recent = (SearchRecentKeywordActivity) Stub.open(searchScreen(), R.id.et_search);
        SearchResultActivity results = search(recent, "공모");

        // Pager page 1 holds SearchFourthFragment.
        View menu = tab(results, 1, SearchFourthFragment.class);
        RecyclerView found = menu.findViewById(R.id.spec_listview);
        // The first page holds 30 rows.
        Stub.until(() -> found.getAdapter().getItemCount() == 30);
        Stub.settle();
        // Scrolling to the end while offline leaves the second page unloaded; scrolling again once
        // back online must still bring the list to 35, so a failed page load does not block later
        // ones.
        Stub.offline(() -> {
            Stub.scrollToEnd(found);
            Stub.settle();
            return null;
        });
        Stub.until(() -> {
            Stub.scrollToEnd(found);
            return found.getAdapter().getItemCount() == 35;
        });

        ((Spinner) menu.findViewById(R.id.sp_status)).setSelection(3);
        Stub.until(() -> found.getAdapter().getItemCount() == 3);
        assertEquals(List.of("종료", "종료", "종료"), Stub.texts(found, R.id.dday));
    }

    @Test
    public void homeTabSearchesAgainFromTheFirstRow() throws Exception {
        SearchRecentKeywordActivity recent = (SearchRecentKeywordActivity) Stub.open(searchScreen(), R.id.et_search);
        ActivityController<SearchResultActivity> results = searchShown(recent, "공모");
        View home = tab(results.get(), 0, SearchFirstFragment.class);
        RecyclerView found = home.findViewById(R.id.spec_listview);
        Stub.until(() -> found.getAdapter().getItemCount() == 30);
        List<String> firstPage = Stub.texts(found, R.id.title);
        Stub.settle();
        Stub.until(() -> {
            Stub.scrollToEnd(found);
            return found.getAdapter().getItemCount() == 35;
        });

        // Pause and resume reload the tab from the first page: the count returns to 30 with the
        // same titles, and paging to 35 works again.
        results.pause().resume();
        Stub.until(() -> found.getAdapter().getItemCount() == 30);
        assertEquals(firstPage, Stub.texts(found, R.id.title));
        Stub.settle();
        Stub.until(() -> {
            Stub.scrollToEnd(found);
            return found.getAdapter().getItemCount() == 35;
        });

        // A new word submitted on the results screen gives 14 rows, and status index 1 narrows
        // them to 1.
        submit(results.get(), "디자인");
        Stub.until(() -> found.getAdapter().getItemCount() == 14);
        ((Spinner) home.findViewById(R.id.sp_status)).setSelection(1);
        Stub.until(() -> found.getAdapter().getItemCount() == 1);

        // The status reset is made offline; the order change afterwards, made online, must again
        // bring all 14 rows for the word.
        Stub.offline(() -> {
            ((Spinner) home.findViewById(R.id.sp_status)).setSelection(0);
            Stub.settle();
            return null;
        });
        ((Spinner) home.findViewById(R.id.sp_order)).setSelection(1);
        Stub.until(() -> found.getAdapter().getItemCount() == 14);
    }

    @Test
    public void searchSubmittedBeforeTheTabsArriveIsShownWithThem() throws Exception {
        searchScreen();
        // The word is submitted while the tasks that would build the tabs are held, then the
        // executor override is cleared and the held tasks run, so the tabs arrive after the
        // search.
        List<Runnable> held = Stub.holdTasks();
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        submit(results, "디자인");
        ShadowPausedAsyncTask.overrideExecutor(null);
        Stub.runHeld(held);

        RecyclerView found = tab(results, 0, SearchFirstFragment.class).findViewById(R.id.spec_listview);
        // The tab still shows the submitted word's 14 results.
        Stub.until(() -> found.getAdapter().getItemCount() == 14);
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyView() throws Exception {
        SearchRecentKeywordActivity recent = (SearchRecentKeywordActivity) Stub.open(searchScreen(), R.id.et_search);
        SearchResultActivity results = search(recent, "없는검색어");

        View home = tab(results, 0, SearchFirstFragment.class);
        // A word matching nothing leaves the spec list with zero rows and shows the empty layout.
        Stub.until(() -> home.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.spec_listview)).getAdapter().getItemCount());
    }
}
