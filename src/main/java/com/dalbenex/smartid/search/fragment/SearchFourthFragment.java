/*
 * Shows search results for one menu category in a two-column grid, filtered by three spinners for
 * category, recruiting status and sort order. The search text comes from SEARCH_PREF and is
 * re-read in onResume; each request also sends the source URL stored in SEARCH_SOURCE_PREF.
 * requestSearchResultTask fetches the first page and replaces the list and adapter.
 * requestReSpecListTask appends the next page when the list is scrolled to its end. Both tasks
 * start the request in doInBackground and read its result back from SearchNetworkAdapter's getters
 * in onPostExecute, so those getters hold whichever search response came in last.
 */
package com.dalbenex.smartid.search.fragment;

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
 * Must be hosted by SearchResultActivity, because onCreateView casts the host and the search box
 * listener uses its etSearch, checkSearchText and viewPager.
 */
public class SearchFourthFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private Context mContext = null;
    private SearchResultActivity mainActivity = null;
    private SmartIDDBManager dbManager = null;
    private UserInfo userInfo;
    private ProgressDialog progressDialog;
    private String stCateId;
    private RecyclerView lvSpecListView;
    private SearchAdapter mAdapter;
    private LinearLayout layoutEmpty;
    private RelativeLayout bgSpinner1, bgSpinner2, bgSpinner3;
    private Spinner spCategory,spStatus,spOrder;
    /**
     * Each map turns a spinner label into the value sent to the server. The first entry of the
     * status and category spinners maps to an empty string.
     */
    private HashMap<String, String> statusMap,orderMap,categoryMap;
    private List<String> arrayCategory;
    private ArrayList<SearchInfo> specItemList;
    private String searchText;

    /**
     * Page size sent as rowcount. It is also the step by which offset moves for each page.
     */
    private int rowCount = 30;
    /**
     * offset is the index of the first row asked for. itemSize is the row count of the last page
     * received; paging goes on only while it equals rowCount.
     */
    private int offset = 0, itemSize;
    /**
     * True only while requestReSpecListTask is running. It blocks another page load and any
     * first-page reload until the response is handled.
     */
    private Boolean now=false;
    /**
     * Counts the selection callbacks ignored so far, up to four.
     */
    private int isFirstSelected = 0;

    /**
     * keyword_source_url is overwritten with the stored source URL before each search request.
     */
    public String keyword_source_url,source_url;
    /**
     * The framework uses the no-argument constructor when it re-creates the fragment, and then
     * relies on the saved arguments.
     */
    public SearchFourthFragment() {
    }

    /**
     * The category id is put in the arguments so it survives re-creation; onCreateView reads it
     * from there.
     */
    public SearchFourthFragment(String cate_id) {
        stCateId = cate_id;
        Bundle args = new Bundle();
        args.putString("category_id", cate_id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_first, container, false);
        // Throws if the fragment was built without arguments, since getArguments() would be null.
        stCateId = getArguments().getString("category_id");
        mContext = getActivity();
        mainActivity = (SearchResultActivity) getActivity();
        dbManager = new SmartIDDBManager(mContext);
        userInfo = dbManager.getUserInfoDB();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));
        lvSpecListView = view.findViewById(R.id.spec_listview);
        layoutEmpty = view.findViewById(R.id.layout_empty);
        layoutEmpty.setVisibility(View.GONE);
        orderMap = new HashMap<String, String>();
        statusMap = new HashMap<String, String>();
        categoryMap = new HashMap<String, String>();
        spCategory = view.findViewById(R.id.sp_category);
        spStatus = view.findViewById(R.id.sp_status);
        spOrder = view.findViewById(R.id.sp_order);
        bgSpinner1 = view.findViewById(R.id.spinner_bg_1);
        bgSpinner2 = view.findViewById(R.id.spinner_bg_2);
        bgSpinner3 = view.findViewById(R.id.spinner_bg_3);
        specItemList = new ArrayList<>();

        // The spinner labels here must match the statusMap keys exactly, or the lookup in the
        // tasks returns null.
        List<String> arrayStatus = new ArrayList<>();
        arrayStatus.add("모집상태");
        arrayStatus.add("모집예정");
        arrayStatus.add("모집중");
        arrayStatus.add("모집종료");

        statusMap.put("모집상태", "");
        statusMap.put("모집예정", "open");
        statusMap.put("모집중", "on");
        statusMap.put("모집종료", "close");

        ArrayAdapter<String> adapter  = new ArrayAdapter<String>(mContext,R.layout.item_spinner_default,R.id.spinner_text, arrayStatus);
        spStatus.setAdapter(adapter);

        List<String> arrayOrder = new ArrayList<>();
        arrayOrder.add("최신순");
        arrayOrder.add("마감일순");
        arrayOrder.add("인기순");

        // Sent as order_key: created_at, end_at or popularity_count.
        orderMap.put("최신순","created_at");
        orderMap.put("마감일순","end_at");
        orderMap.put("인기순","popularity_count");

        adapter = new ArrayAdapter<String>(mContext,R.layout.item_spinner_default,R.id.spinner_text, arrayOrder);
        spOrder.setAdapter(adapter);

        // Starts with only the all-categories entry; requestCategoryDetailTask replaces the
        // adapter once the server list arrives.
        arrayCategory = new ArrayList<>();
        arrayCategory.add("분류전체");
        categoryMap.put("분류전체","");
        adapter = new ArrayAdapter<String>(mContext,R.layout.item_spinner_default,R.id.spinner_text, arrayCategory);
        spCategory.setAdapter(adapter);

        spStatus.setOnItemSelectedListener(this);
        spOrder.setOnItemSelectedListener(this);
        spCategory.setOnItemSelectedListener(this);

        new requestCategoryDetailTask().execute();

        lvSpecListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Acts only when the list can still scroll up and can no longer scroll down, which
                // means it is at the bottom and has moved from the top. A list that fits on screen
                // never loads more pages.
                if(lvSpecListView.canScrollVertically(-1)){
                    if(!lvSpecListView.canScrollVertically(1)){
                        // 리스트의 끝: 다음 페이지를 불러온다
                        if(itemSize==rowCount&&!now){
                            // For example, with rowCount 30 the offset goes 0, then 30, then 60. A
                            // page of 12 rows makes itemSize 12, and loading stops.
                            offset += rowCount;
                            new requestReSpecListTask().execute();
                        }
                    }

                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The stored text replaces searchText on every resume, so a search saved by another page
        // shows here when this page is shown again.
        SharedPreferences pref = mContext.getSharedPreferences(Constant.SEARCH_PREF, Context.MODE_PRIVATE);
        searchText = pref.getString(Constant.SEARCH_PREF,"");

        // Skipped while a next-page load is running, so the appended page is not mixed with a
        // fresh first page.
        if(!now) {
            offset = 0;
            new requestSearchResultTask().execute();
        }

        // Sets the listener again on each resume, so the fragment resumed last handles the search
        // key.
        mainActivity.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This local variable hides the field; the field only changes at the next
                    // onResume.
                    String searchText = mainActivity.etSearch.getText().toString();

                    if(mainActivity.checkSearchText(searchText)){

                        SharedPreferences prefSrchSrcUrl = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefSrchSrcUrl.edit();
                        // Putting null removes the key, so later reads of SEARCH_SOURCE_PREF get
                        // their null default and the next search is sent without a source URL.
                        editor.putString(Constant.SEARCH_SOURCE_PREF, null);
                        editor.commit();

                        SharedPreferences pref = mContext.getSharedPreferences(Constant.SEARCH_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editPref = pref.edit();
                        editPref.putString(Constant.SEARCH_PREF, searchText);
                        editPref.commit();

                        // Jumps to the first tab without animation; the new text is picked up by
                        // the onResume calls that follow.
                        mainActivity.viewPager.setCurrentItem(0, false);
                    }
                    // The search action is consumed even when checkSearchText rejects the text.
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Selections during setup only increment the counter. Once four have been absorbed,
        // every selection reloads, starting again from the first page.
        if(isFirstSelected<4)
            isFirstSelected = isFirstSelected + 1;
        else{
            // A selection made while a page is loading is dropped rather than queued.
            if(!now) {
                offset = 0;
                new requestSearchResultTask().execute();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Appends the next page to specItemList and notifies the existing adapter, so mAdapter must
     * already be set by a first-page load.
     */
    private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // now is reset when the response arrives, whatever its code.
            now=true;
        }

        @Override
        protected Long doInBackground(String... strings) {

            SharedPreferences prefSrchSrcUrl = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Context.MODE_PRIVATE);
            keyword_source_url = prefSrchSrcUrl.getString(Constant.SEARCH_SOURCE_PREF,null);
            SearchInputParam searchInputParam = new SearchInputParam();
            searchInputParam.setConnect_id(userInfo.getConnect_id());
            searchInputParam.setQ(searchText);
            searchInputParam.setUser_id(userInfo.getId());
            searchInputParam.setSchool_id(userInfo.getSchool_id());
            searchInputParam.setOffset("" + offset);
            searchInputParam.setRowcount("" + rowCount);
            // getSelectedItem returns the label shown, which is looked up in the matching map. A
            // label missing from a map gives null.
            searchInputParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            searchInputParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            searchInputParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
            searchInputParam.setSource_url(keyword_source_url);
            // The endpoint path includes the category id from the arguments.
            SearchNetworkAdapter.requestSearch(Constant.URL_HOST + "/posts/menu/" + stCateId + "/search", searchInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SearchNetworkAdapter.getSearchRequestOutInfo().getCode())) {
                // Rows are added to the list that mAdapter holds, so the grid shows them after the
                // notify call.
                for (SearchInfo mspec : SearchNetworkAdapter.getSearchRequestOutInfo().getData()){
                    specItemList.add(mspec);
                }
                itemSize=SearchNetworkAdapter.getSearchRequestOutInfo().getData().size();
                mAdapter.notifyDataSetChanged();
            } else {
                // The same page is asked for again at the next scroll to the end.
                offset -= rowCount;
            }
            now=false;
        }
    }

    /**
     * Fills the category spinner from the server's category list.
     */
    private class requestCategoryDetailTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... urls) {

            BaseCommonParam baseCommonParam = new BaseCommonParam();
            baseCommonParam.setConnect_id(userInfo.getConnect_id());

            SpecNetworkAdapter.requestCategory(baseCommonParam);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getCategoryRequestOutInfo().getCode())) {
                List<String> categoryList = new ArrayList<>();
                String categoryId, categoryName;

                categoryList.add("분류전체");
                categoryMap.put("분류전체","");
                // Only the categories of the first data element are read.
                for (CategoryDetailInfo categoryDetailInfo : SpecNetworkAdapter.getCategoryRequestOutInfo().getData().get(0).getCategories()) {
                    categoryId = categoryDetailInfo.getCategory_id();
                    categoryName = categoryDetailInfo.getCategory_name();
                    categoryList.add(categoryName);
                    // Labels are names, so if two categories share a name, the id put last is the
                    // one sent.
                    categoryMap.put(categoryName,categoryId);
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        mContext, R.layout.item_spinner_default, R.id.spinner_text, categoryList
                );
                // The new adapter restarts the spinner at position 0, the all-categories entry.
                spCategory.setAdapter(adapter);
            }
        }
    }

    /**
     * Loads the first page and rebuilds the adapter. The caller must reset offset to 0 first, as
     * onResume and onItemSelected do.
     */
    private class requestSearchResultTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... strings) {

            SharedPreferences prefSrchSrcUrl = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Context.MODE_PRIVATE);
            keyword_source_url = prefSrchSrcUrl.getString(Constant.SEARCH_SOURCE_PREF,null);
            SearchInputParam searchInputParam = new SearchInputParam();
            searchInputParam.setConnect_id(userInfo.getConnect_id());
            searchInputParam.setQ(searchText);
            searchInputParam.setUser_id(userInfo.getId());
            searchInputParam.setSchool_id(userInfo.getSchool_id());
            searchInputParam.setOffset("" + offset);
            searchInputParam.setRowcount("" + rowCount);
            searchInputParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            searchInputParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            searchInputParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
            searchInputParam.setSource_url(keyword_source_url);
            SearchNetworkAdapter.requestSearch(Constant.URL_HOST + "/posts/menu/" + stCateId + "/search", searchInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SearchNetworkAdapter.getSearchRequestOutInfo().getCode())) {
                // The response's source URL is passed only to the new adapter; the stored
                // preference is left as it is.
                String source_url = SearchNetworkAdapter.getSearchRequestOutInfo().getMeta().getSource_url();

                // A new list is made instead of clearing the old one, and the adapter is built on
                // it below, so later appends go to the list that is shown.
                specItemList = new ArrayList<>();
                for (SearchInfo mspec : SearchNetworkAdapter.getSearchRequestOutInfo().getData()){
                    specItemList.add(mspec);
                }
                itemSize = SearchNetworkAdapter.getSearchRequestOutInfo().getData().size();

                // The layout manager is set on each load, always as a two-column grid.
                GridLayoutManager lm = new GridLayoutManager(mContext, 2);
                lvSpecListView.setLayoutManager(lm);
                mAdapter = new SearchAdapter(mContext, specItemList, source_url);
                lvSpecListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // The empty view is shown only when a successful response has no rows. A failed
                // response leaves the old list and the empty view as they were.
                if(specItemList.size()!=0)
                    layoutEmpty.setVisibility(View.GONE);
                else
                    layoutEmpty.setVisibility(View.VISIBLE);
            }
        }
    }
}
