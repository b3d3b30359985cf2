/*
 * Shows search results for one menu category as a two-column grid, filtered and sorted by three
 * spinners, and loads them page by page from the search endpoint. The search text comes from
 * SEARCH_PREF and an optional source URL from SEARCH_SOURCE_PREF, and both are read again for each
 * request. onResume and spinner changes run requestSearchResultTask from offset 0, which replaces
 * the list and the adapter. Scrolling to the bottom runs requestReSpecListTask, which appends the
 * next rowCount rows to the same list. The now flag, set by the append task, holds back reloads
 * and further appends until that task finishes, while requestCategoryDetailTask fills the category
 * spinner once the view is built.
 */
package com.dalbenex.smartid.search.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.entity.BaseCommonParam;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.entity.CategoryDetailInfo;
import com.dalbenex.smartid.regist.entity.UserInfo;
import com.dalbenex.smartid.search.activity.SearchResultActivity;
import com.dalbenex.smartid.search.adapter.SearchAdapter;
import com.dalbenex.smartid.search.adapter.SearchNetworkAdapter;
import com.dalbenex.smartid.search.entity.SearchInfo;
import com.dalbenex.smartid.search.entity.SearchInputParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the selection listener for all three spinners, so a change in any of them restarts the
 * search.
 */
public class SearchThirdFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private Context mContext = null;
    private SearchResultActivity mainActivity = null;
    private SearchAdapter mAdapter;
    private RecyclerView lvSpecListView;
    private ArrayList<SearchInfo> specItemList;
    private SmartIDDBManager dbManager = null;
    private UserInfo userInfo;
    /**
     * Page size sent as rowcount; also the step by which offset advances, and the size a page must
     * reach before another is requested.
     */
    private int rowCount = 30;
    /**
     * Row index of the first result in the next request: 0 for a fresh search, then 30, 60 and so
     * on as pages are appended.
     */
    private int offset = 0;
    /**
     * Number of rows in the most recent response; a value below rowCount marks the last page.
     */
    private int itemSize;
    /**
     * True from the start of requestReSpecListTask until its onPostExecute, so page loads and
     * reloads do not overlap with it.
     */
    private Boolean now = false;
    private ProgressDialog progressDialog;
    private LinearLayout layoutEmpty;
    private String stCateId;
    private Spinner spStatus, spOrder, spCategory;
    private List<String> arrayCategory;
    /**
     * Each map turns a spinner label into the value sent with the search request.
     */
    private HashMap<String, String> orderMap, statusMap, categoryMap;
    private RelativeLayout bgSpinner1, bgSpinner2, bgSpinner3;
    /**
     * Counts the spinner callbacks skipped while the spinners are set up.
     */
    private int isFirstSelected = 0;
    public String source_url;
    /**
     * Source URL read from SEARCH_SOURCE_PREF by each search task; null when none is stored.
     */
    public String keyword_source_url;
    private String searchText;

    public SearchThirdFragment() {
    }

    /**
     * Stores the category id in the arguments bundle, which onCreateView reads; a fragment
     * recreated by the system through the empty constructor keeps its arguments but not this
     * field.
     */
    public SearchThirdFragment(String cate_id) {
        this.stCateId = cate_id;
        Bundle args = new Bundle();
        args.putString("category_id", cate_id);
        setArguments(args);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_first, container, false);
        stCateId = getArguments().getString("category_id");
        mContext = getActivity();
        mainActivity = (SearchResultActivity) getActivity();
        dbManager = new SmartIDDBManager(mContext);
        // Supplies the connect, user and school ids sent with every request made by the tasks
        // below.
        userInfo = dbManager.getUserInfoDB();

        lvSpecListView = rootView.findViewById(R.id.spec_listview);
        layoutEmpty = rootView.findViewById(R.id.layout_empty);
        // Stays hidden until a search returns zero rows.
        layoutEmpty.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));

        orderMap = new HashMap<>();
        statusMap = new HashMap<>();
        categoryMap = new HashMap<>();

        spCategory = rootView.findViewById(R.id.sp_category);
        spStatus = rootView.findViewById(R.id.sp_status);
        spOrder = rootView.findViewById(R.id.sp_order);

        bgSpinner1 = rootView.findViewById(R.id.spinner_bg_1);
        bgSpinner2 = rootView.findViewById(R.id.spinner_bg_2);
        bgSpinner3 = rootView.findViewById(R.id.spinner_bg_3);


        specItemList = new ArrayList<SearchInfo>();

        // The first label of each spinner maps to an empty string, which is sent when that filter
        // is left at its default.
        List<String> arrayStatus = new ArrayList<>();
        arrayStatus.add("모집상태");
        arrayStatus.add("모집예정");
        arrayStatus.add("모집중");
        arrayStatus.add("모집종료");

        statusMap.put("모집상태", "");
        statusMap.put("모집예정", "open");
        statusMap.put("모집중", "on");
        statusMap.put("모집종료", "close");
        ArrayAdapter statusAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayStatus);
        spStatus.setAdapter(statusAdapter);

        List<String> arrayOrder = new ArrayList<>();
        arrayOrder.add("최신순");
        arrayOrder.add("마감일순");
        arrayOrder.add("인기순");

        orderMap.put("최신순", "created_at");
        orderMap.put("마감일순", "end_at");
        orderMap.put("인기순", "popularity_count");
        ArrayAdapter orderAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayOrder);
        spOrder.setAdapter(orderAdapter);

        // Holds only the all-categories label until requestCategoryDetailTask replaces the adapter
        // with the server's list.
        arrayCategory = new ArrayList<>();
        arrayCategory.add("분류전체");
        categoryMap.put("분류전체", "");

        ArrayAdapter categoryAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
        spCategory.setAdapter(categoryAdapter);

        // Listeners are attached after the adapters, and the callbacks that this setup produces
        // are absorbed by isFirstSelected.
        spStatus.setOnItemSelectedListener(this);
        spOrder.setOnItemSelectedListener(this);
        spCategory.setOnItemSelectedListener(this);
        new requestCategoryDetailTask().execute();


        // Loads the next page when scrolling stops at the bottom of a list that is not at its top,
        // the last page was full and no load is running. Example: with 30 rows shown, offset moves
        // from 0 to 30; if that page brings back 12 rows, itemSize becomes 12 and no further page
        // is asked for.
        lvSpecListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A list too short to scroll up fails this check, so an unscrollable first page
                // never triggers paging.
                if (lvSpecListView.canScrollVertically(-1)) {
                    if (!lvSpecListView.canScrollVertically(1)) {
                        if (itemSize == rowCount) {
                            if (!now) {
                                offset = offset + rowCount;
                                new requestReSpecListTask().execute();
                            }
                        }
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the search text on every resume, picking up a query stored by the search box
        // handler below.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constant.SEARCH_PREF, Activity.MODE_PRIVATE);
        searchText = sharedPreferences.getString(Constant.SEARCH_PREF, "");
        // Skips the reload while a next-page load is running. The reload starts at the first row.
        if(!now){
            offset = 0;
            new requestSearchResultTask().execute();
        }
        // Replaces the activity's search box listener on every resume, so the box acts for
        // whichever fragment set it last.
        mainActivity.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String q = mainActivity.etSearch.getText().toString();
                    if (mainActivity.checkSearchText(q)) {
                        // Clears the stored source URL so the new query is sent without one;
                        // putString with null removes the key.
                        SharedPreferences prefs = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(Constant.SEARCH_SOURCE_PREF, null);
                        editor.commit();

                        // Stores the query under the key that onResume reads.
                        SharedPreferences prefs2 = mContext.getSharedPreferences(Constant.SEARCH_PREF, Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = prefs2.edit();
                        editor2.putString(Constant.SEARCH_PREF, q);
                        editor2.commit();

                        // Switches to the first page without animation; no search task is started
                        // here.
                        mainActivity.viewPager.setCurrentItem(0, false);
                    }
                    // Every search action is consumed, even when checkSearchText rejects the text.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The first selection callbacks come from setting up the spinners, not from the user
        if (isFirstSelected < 4) {
            // Example: callbacks one to four only raise the counter to 4; the fifth and each later
            // one reload from offset 0.
            isFirstSelected++;
        } else {
            if (!now) {
                offset = 0;
                new requestSearchResultTask().execute();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Runs a fresh search and rebuilds the grid from its result; unlike the append task it leaves
     * now untouched.
     */
    private class requestSearchResultTask extends AsyncTask<String, Integer, Long> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... strings) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Activity.MODE_PRIVATE);
            // Read on the background thread for each request, so a cleared preference takes effect
            // at the next search.
            keyword_source_url = sharedPreferences.getString(Constant.SEARCH_SOURCE_PREF, null);
            SearchInputParam inputParam = new SearchInputParam();
            inputParam.setConnect_id(userInfo.getConnect_id());
            inputParam.setQ(searchText);
            inputParam.setUser_id(userInfo.getId());
            inputParam.setSchool_id(userInfo.getSchool_id());
            inputParam.setOffset(offset + "");
            inputParam.setRowcount(rowCount + "");
            // Spinner labels are looked up in the maps; a label missing from a map yields null.
            inputParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            inputParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            inputParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
            inputParam.setSource_url(keyword_source_url);
            // The response is not returned from here; onPostExecute reads it through
            // getSearchRequestOutInfo.
            SearchNetworkAdapter.requestSearch(Constant.URL_HOST + "/posts/menu/" + stCateId + "/search", inputParam);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            String code = SearchNetworkAdapter.getSearchRequestOutInfo().getCode();
            // A non-OK code leaves the current list, adapter and empty view as they were.
            if (StringUtils.equals(Constant.HTTP_OK_CODE, code)) {
                // The response's source URL is handed to the new SearchAdapter.
                String source_url = SearchNetworkAdapter.getSearchRequestOutInfo().getMeta().getSource_url();
                specItemList = new ArrayList<SearchInfo>();
                for (SearchInfo item : SearchNetworkAdapter.getSearchRequestOutInfo().getData()) {
                    specItemList.add(item);
                }
                // Sets itemSize for the paging check: a full page of 30 lets the next scroll to
                // the end load more.
                itemSize = SearchNetworkAdapter.getSearchRequestOutInfo().getData().size();
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                lvSpecListView.setLayoutManager(layoutManager);
                mAdapter = new SearchAdapter(mContext, specItemList, source_url);
                lvSpecListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // The empty layout shows only when the search returned no rows.
                if (specItemList.size() != 0) {
                    layoutEmpty.setVisibility(View.GONE);
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Loads the category spinner's entries, once for each onCreateView.
     */
    private class requestCategoryDetailTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... strings) {
            BaseCommonParam baseCommonParam = new BaseCommonParam();
            baseCommonParam.setConnect_id(userInfo.getConnect_id());
            SpecNetworkAdapter.requestCategory(baseCommonParam);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            String code = SpecNetworkAdapter.getCategoryRequestOutInfo().getCode();
            if (StringUtils.equals(Constant.HTTP_OK_CODE, code)) {
                List<String> arrayCategory = new ArrayList<>();
                arrayCategory.add("분류전체");

                categoryMap.put("분류전체", "");
                // Categories come only from the second entry of the response data. If two
                // categories share a name, both are listed, but the map keeps the id of the later
                // one.
                for (CategoryDetailInfo item : SpecNetworkAdapter.getCategoryRequestOutInfo().getData().get(1).getCategories()) {
                    String categoryKey = item.getCategory_id();
                    String categoryName = item.getCategory_name();
                    arrayCategory.add(categoryName);
                    categoryMap.put(categoryName, categoryKey);
                }
                ArrayAdapter categoryAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
                // Only the spinner's adapter is replaced; the arrayCategory field keeps its single
                // starting label.
                spCategory.setAdapter(categoryAdapter);
            }
        }
    }

    /**
     * Fetches the page at the offset already advanced by the scroll listener and appends it to
     * specItemList.
     */
    private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the request, so another scroll to the end or a reload
            // cannot start meanwhile.
            now = true;
        }

        @Override
        protected Long doInBackground(String... strings) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Activity.MODE_PRIVATE);
            keyword_source_url = sharedPreferences.getString(Constant.SEARCH_SOURCE_PREF, null);
            SearchInputParam inputParam = new SearchInputParam();
            inputParam.setConnect_id(userInfo.getConnect_id());
            inputParam.setQ(searchText);
            inputParam.setUser_id(userInfo.getId());
            inputParam.setSchool_id(userInfo.getSchool_id());
            inputParam.setOffset(offset + "");
            inputParam.setRowcount(rowCount + "");
            inputParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            inputParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            inputParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
            inputParam.setSource_url(keyword_source_url);
            SearchNetworkAdapter.requestSearch(Constant.URL_HOST + "/posts/menu/" + stCateId + "/search", inputParam);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            String code = SearchNetworkAdapter.getSearchRequestOutInfo().getCode();
            if (StringUtils.equals(Constant.HTTP_OK_CODE, code)) {
                for (SearchInfo item : SearchNetworkAdapter.getSearchRequestOutInfo().getData()) {
                    // Appends to specItemList, the list passed to the current SearchAdapter, so
                    // the new rows follow the old ones after the notify below.
                    specItemList.add(item);
                }
                itemSize = SearchNetworkAdapter.getSearchRequestOutInfo().getData().size();
                mAdapter.notifyDataSetChanged();
            } else {
                // The same page is asked for again at the next scroll to the end.
                offset = offset - rowCount;
            }
            // Cleared after either outcome so that paging and reloads can start again.
            now = false;
        }
    }
}
