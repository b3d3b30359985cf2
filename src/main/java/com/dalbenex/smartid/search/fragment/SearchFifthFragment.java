/*
 * Shows search results for one category id as a two-column grid, filtered by status, sort order
 * and category spinners. The search text and source url come from shared preferences. onResume,
 * and every spinner change after the first four, reruns the search from offset 0 through
 * requestSearchResultTask, which replaces the list and the adapter. The scroll listener appends
 * further pages of rowCount rows through requestReSpecListTask, which sets now while it runs so
 * other loads wait. A separate task fills the category spinner from the server, and a keyboard
 * search saves the new text, clears the source url and moves the host's pager to page 0.
 */
package com.dalbenex.smartid.search.fragment;

import android.annotation.SuppressLint;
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
import androidx.annotation.Nullable;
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
 * All three spinners report to this one listener, so onItemSelected cannot tell which spinner
 * changed.
 */
@SuppressLint("ValidFragment")
public class SearchFifthFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private Context mContext = null;

    private SearchResultActivity mainActivity = null;

    private RecyclerView lvSpecListView;

    private SearchAdapter mAdapter;

    private ProgressDialog progressDialog;

    /**
     * A fresh search builds a new list and a new adapter over it; page loads append to the current
     * list.
     */
    private ArrayList<SearchInfo> specItemList;

    private SmartIDDBManager dbManager = null;

    private List<String> arrayCategory;

    private UserInfo userInfo;

    public String source_url;

    private Spinner spCategory;

    private Spinner spStatus;

    private Spinner spOrder;

    private RelativeLayout bgSpinner1;

    private RelativeLayout bgSpinner2;

    private RelativeLayout bgSpinner3;

    /**
     * These maps turn the selected spinner label into the value sent to the server, so a label
     * must match its key exactly.
     */
    private HashMap<String,String> orderMap;

    private HashMap<String,String> statusMap;

    private HashMap<String,String> categoryMap;

    /**
     * Rows asked for per request; a batch of exactly this size is also the sign that another page
     * may follow.
     */
    private int rowCount = 30;

    /**
     * Row index of the next request: 0 for a fresh search, raised by rowCount before a page load
     * and lowered again if that load fails.
     */
    private int offset = 0;

    /**
     * Row count of the last successful batch; paging goes on only while it equals rowCount.
     */
    private int itemSize;

    /**
     * True only while requestReSpecListTask runs; it holds back both new page loads and fresh
     * searches. requestSearchResultTask never sets it.
     */
    private Boolean now = false;

    private String searchText;

    private LinearLayout layoutEmpty;

    /**
     * Counts the first selection callbacks, which are skipped; see onItemSelected.
     */
    private int isFirstSelected = 0;

    public String keyword_source_url;

    /**
     * Category id put into the request path: URL_HOST + "/posts/menu/" + id + "/search".
     */
    private String stCateId;

    public SearchFifthFragment() {
    }

    /**
     * Keeps the id in the arguments bundle as well as the field; Android restores the arguments
     * when it recreates the fragment, and onCreateView reads the id from there.
     */
    public SearchFifthFragment(String cate_id) {
        stCateId = cate_id;
        Bundle args = new Bundle();
        args.putString("category_id", cate_id);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_first, container, false);
        // The fragment must have been given arguments that hold category_id.
        stCateId = getArguments().getString("category_id");

        mContext = getActivity();
        // The host must be a SearchResultActivity; onResume uses its search box, its pager and
        // checkSearchText.
        mainActivity = (SearchResultActivity) getActivity();

        dbManager = new SmartIDDBManager(mContext);
        // The stored user supplies the connect, user and school ids for every request, so one must
        // be stored before any task runs.
        userInfo = dbManager.getUserInfoDB();

        lvSpecListView = rootView.findViewById(R.id.spec_listview);
        layoutEmpty = rootView.findViewById(R.id.layout_empty);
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

        /*******************
         * Spinner
         ********************/
        ArrayList<String> categorySpinnerDefault = new ArrayList<>();
        categorySpinnerDefault.add("모집상태");
        categorySpinnerDefault.add("모집예정");
        categorySpinnerDefault.add("모집중");
        categorySpinnerDefault.add("모집종료");

        // The first, all-status label maps to an empty string; the other three map to open, on and
        // close.
        statusMap.put("모집상태","");
        statusMap.put("모집예정","open");
        statusMap.put("모집중","on");
        statusMap.put("모집종료","close");

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(mContext, R.layout.item_spinner_default, R.id.spinner_text, categorySpinnerDefault);
        spStatus.setAdapter(categoryAdapter);

        ArrayList<String> orderSpinner = new ArrayList<>();
        orderSpinner.add("최신순");
        orderSpinner.add("마감일순");
        orderSpinner.add("인기순");

        // Position 0, created_at, is the default sort until the user picks another.
        orderMap.put("최신순","created_at");
        orderMap.put("마감일순","end_at");
        orderMap.put("인기순","popularity_count");

        ArrayAdapter<String> orderAdapter = new ArrayAdapter<>(mContext, R.layout.item_spinner_default, R.id.spinner_text, orderSpinner);
        spOrder.setAdapter(orderAdapter);

        // Until the category task finishes, this is the only entry, so a search sent before then
        // carries an empty category id.
        arrayCategory = new ArrayList<>();
        arrayCategory.add("분류전체");
        categoryMap.put("분류전체","");

        ArrayAdapter<String> commentsAdapter = new ArrayAdapter<>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
        spCategory.setAdapter(commentsAdapter);

        spStatus.setOnItemSelectedListener(this);
        spOrder.setOnItemSelectedListener(this);
        spCategory.setOnItemSelectedListener(this);

        // CategoryDetailInfo 얻어오기
        new requestCategoryDetailTask().execute();

        lvSpecListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Pages only when the list has moved away from the top but cannot scroll further
                // down, the last batch was full and no page load is running. Example: a first
                // search returns 30 rows, so offset goes from 0 to 30 and the next page is
                // requested; a page of 12 rows sets itemSize to 12 and paging stops. A result list
                // that fits on the screen cannot scroll up, so it never pages.
                if (lvSpecListView.canScrollVertically(-1) && !lvSpecListView.canScrollVertically(1) && itemSize == rowCount && !now) {
                    offset=offset+rowCount;
                    new requestReSpecListTask().execute();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 검색어 받아오기
        SharedPreferences sharedText = mContext.getSharedPreferences(Constant.SEARCH_PREF, Context.MODE_PRIVATE);
        // Falls back to an empty string when no search text was saved.
        searchText = sharedText.getString(Constant.SEARCH_PREF, "");

        // Every resume repeats the search with the saved text and the current filters, from the
        // first row.
        if(now==false){
            offset = 0;
            new requestSearchResultTask().execute();
        }

        // 돋보기 누르면 동작하도록
        mainActivity.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The search action is reported as handled even when checkSearchText rejects the
                // text; other actions are left to default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String s = mainActivity.etSearch.getText().toString();

                    // A new search runs only when checkSearchText returns true.
                    if(mainActivity.checkSearchText(s) == true) {

                        // Clears the stored source url so the next search tasks read null for it;
                        // commit() writes synchronously, before the pager switch.
                        SharedPreferences sharedUrl = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editorUrl = sharedUrl.edit();
                        editorUrl.putString(Constant.SEARCH_SOURCE_PREF,null);
                        editorUrl.commit();

                        SharedPreferences sharedText = mContext.getSharedPreferences(Constant.SEARCH_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedText.edit();
                        // This fragment's onResume reads the text back from this key.
                        editor.putString(Constant.SEARCH_PREF,s);
                        editor.commit();

                        mainActivity.viewPager.setCurrentItem(0, false);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The first four callbacks only raise the counter. From the fifth on, each selection
        // reruns the search from row 0, but only if no page load is running; otherwise that change
        // starts no search.
        if (isFirstSelected < 4){
            isFirstSelected ++;
        }else {
            if(now==false){
                offset = 0;
                new requestSearchResultTask().execute();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /*************************************
     * 스팩 리스트 정보 Server로 부터 받아오는 Task
     ************************************/
    private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the background work starts, so the scroll listener and spinner changes
            // cannot start a second request meanwhile.
            now = true;
        }

        @Override
        protected Long doInBackground(String... params) {
            // Reread on every request, so a url cleared by the search box takes effect.
            SharedPreferences sharedUrl = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Context.MODE_PRIVATE);
            keyword_source_url = sharedUrl.getString(Constant.SEARCH_SOURCE_PREF,null);

            SearchInputParam searchInputParam = new SearchInputParam();
            searchInputParam.setConnect_id(userInfo.getConnect_id());
            searchInputParam.setQ(searchText);
            searchInputParam.setUser_id(userInfo.getId());
            searchInputParam.setSchool_id(userInfo.getSchool_id());
            searchInputParam.setOffset(""+offset);
            searchInputParam.setRowcount(""+rowCount);
            // A selected label missing from its map gives null for that filter.
            searchInputParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            searchInputParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            searchInputParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
            searchInputParam.setSource_url(keyword_source_url);
            // Same path and filters as a fresh search, with the raised offset; onPostExecute reads
            // the response back through getSearchRequestOutInfo.
            SearchNetworkAdapter.requestSearch(Constant.URL_HOST + "/posts/menu/" + stCateId + "/search" , searchInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            // Only a "200" code appends rows. On any other code the list and itemSize stay as they
            // are, and the offset goes back so the same page is asked for again.
            if(StringUtils.equals(Constant.HTTP_OK_CODE, SearchNetworkAdapter.getSearchRequestOutInfo().getCode())) {
                // mAdapter exists here: itemSize first reaches rowCount only after a successful
                // fresh search, and that search creates the adapter.
                for (SearchInfo obj : SearchNetworkAdapter.getSearchRequestOutInfo().getData()) {
                    specItemList.add(obj);
                }
                // A short batch ends paging through the scroll condition.
                itemSize = SearchNetworkAdapter.getSearchRequestOutInfo().getData().size();
                mAdapter.notifyDataSetChanged();
            } else {
                offset = offset - rowCount;
            }
            now = false;
        }
    }

    private class requestCategoryDetailTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... params) {

            BaseCommonParam baseCommonParam = new BaseCommonParam();
            baseCommonParam.setConnect_id(userInfo.getConnect_id());
            SpecNetworkAdapter.requestCategory(baseCommonParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            // On any other code, the category spinner keeps its single all-category entry.
            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getCategoryRequestOutInfo().getCode())) {

                List<String> spinnerData = new ArrayList<>();
                spinnerData.add("분류전체");
                // categoryMap is only added to; if a name repeats, the last id put for it wins.
                categoryMap.put("분류전체","");

                // Uses only the categories of the fourth entry (index 3) of the response data, so
                // that list needs at least four entries.
                for (CategoryDetailInfo obj : SpecNetworkAdapter.getCategoryRequestOutInfo().getData().get(3).getCategories()) {

                    String category_id = obj.getCategory_id();
                    String category_name = obj.getCategory_name();

                    spinnerData.add(category_name);
                    categoryMap.put(category_name,category_id);
                }

                ArrayAdapter<String> dateAdapter = new ArrayAdapter<>(mContext, R.layout.item_spinner_default, R.id.spinner_text, spinnerData);
                // Replacing the adapter moves the selection back to position 0, the all-category
                // entry.
                spCategory.setAdapter(dateAdapter);
            }
        }
    }

    /**
     * Runs a search from the current offset, which callers set to 0 first, and rebuilds the grid
     * from the response.
     */
    private class requestSearchResultTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... params) {
            SharedPreferences sharedUrl = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Context.MODE_PRIVATE);
            keyword_source_url = sharedUrl.getString(Constant.SEARCH_SOURCE_PREF,null);

            SearchInputParam searchInputParam = new SearchInputParam();
            searchInputParam.setConnect_id(userInfo.getConnect_id());
            searchInputParam.setQ(searchText);
            searchInputParam.setUser_id(userInfo.getId());
            searchInputParam.setSchool_id(userInfo.getSchool_id());
            searchInputParam.setOffset(""+offset);
            searchInputParam.setRowcount(""+rowCount);
            searchInputParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            searchInputParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            searchInputParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
            searchInputParam.setSource_url(keyword_source_url);
            SearchNetworkAdapter.requestSearch(Constant.URL_HOST + "/posts/menu/" + stCateId + "/search" , searchInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            if(StringUtils.equals(Constant.HTTP_OK_CODE, SearchNetworkAdapter.getSearchRequestOutInfo().getCode())) {

                // source url 받아오기
                String source_url = SearchNetworkAdapter.getSearchRequestOutInfo().getMeta().getSource_url();

                // A fresh list drops rows appended by earlier page loads. The offset is reset
                // before each fresh search starts.
                specItemList = new ArrayList<SearchInfo>();

                for (SearchInfo obj : SearchNetworkAdapter.getSearchRequestOutInfo().getData()) {
                    specItemList.add(obj);
                }
                itemSize = SearchNetworkAdapter.getSearchRequestOutInfo().getData().size();
                // specListView 관련 GridLayout
                GridLayoutManager lm = new GridLayoutManager(mContext, 2);
                lvSpecListView.setLayoutManager(lm);
                mAdapter = new SearchAdapter(mContext, specItemList,source_url);
                lvSpecListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // The empty view appears only after a successful search with zero rows; a failed
                // search leaves the list and the empty view as they were.
                if(specItemList.size()!=0){
                    layoutEmpty.setVisibility(View.GONE);
                }else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
