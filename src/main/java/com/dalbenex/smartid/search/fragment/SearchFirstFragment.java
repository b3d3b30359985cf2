/*
 * Shows search results as a two-column grid, filtered and ordered by three spinners whose labels
 * map to request values through HashMaps. onResume reads the saved query and starts a full search
 * from offset 0. The search key, spinner changes and scrolling to the bottom start further
 * requests. Each request is an AsyncTask that builds a SearchInputParam in the background and
 * reads SearchNetworkAdapter's stored reply in onPostExecute. The shared flag now stops a second
 * search or page request from starting while one runs, and offset and itemSize carry the paging
 * position between them.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.entity.BaseCommonParam;
import com.dalbenex.smartid.common.utils.LogUtil;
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
 * Registered as the listener of all three spinners, so any of them can restart the search.
 */
public class SearchFirstFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private Context mContext = null;
    private SearchResultActivity mainActivity = null;
    private SearchAdapter mAdapter;
    private RecyclerView lvSpecListView;

    private ArrayList<SearchInfo> specItemList;
    private String searchText;
    private Spinner spStatus;
    private Spinner spOrder;
    private Spinner spCategory;

    private HashMap<String, String> orderMap;
    private HashMap<String, String> statusMap;
    private HashMap<String, String> categoryMap;
    private SmartIDDBManager dbManager = null;
    private UserInfo userInfo;

    private LinearLayout layoutEmpty;

    private List<String> arrayCategory;

    /**
     * Page size: every request asks for 30 rows, and only a reply of exactly 30 lets the next page
     * be fetched.
     */
    private int rowCount = 30;
    /**
     * Row index where the next request starts: 0 for a full search, raised by rowCount for each
     * further page.
     */
    private int offset = 0;

    /**
     * True while a search or page request is running. It is cleared when the reply arrives,
     * whatever its code.
     */
    private Boolean now = false;
    /**
     * Row count of the latest successful reply, compared with rowCount to decide whether another
     * page may exist.
     */
    private int itemSize;

    private RelativeLayout bgSpinner1;
    private RelativeLayout bgSpinner2;
    private RelativeLayout bgSpinner3;

    /**
     * Read from SEARCH_SOURCE_PREF before each request and sent with it; null when that preference
     * is unset or was cleared by a typed search.
     */
    public String keyword_source_url;

    /**
     * Counts selection callbacks; onItemSelected ignores the first four.
     */
    private int isFirstSelected = 0;

    private ProgressDialog progressDialog;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.fragment_search_first, container, false);
        mContext = getActivity();
        mainActivity = (SearchResultActivity) getActivity();
        // The user record loaded here supplies the connect, user and school ids for every request,
        // so it must be set before any task below starts.
        dbManager = new SmartIDDBManager(this.mContext);
        userInfo = dbManager.getUserInfoDB();

        lvSpecListView = root.findViewById(R.id.spec_listview);
        layoutEmpty = root.findViewById(R.id.layout_empty);
        layoutEmpty.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));

        orderMap = new HashMap<String, String>();
        statusMap = new HashMap<String, String>();
        categoryMap = new HashMap<String, String>();

        spCategory = root.findViewById(R.id.sp_category);
        spStatus = root.findViewById(R.id.sp_status);
        spOrder = root.findViewById(R.id.sp_order);
        bgSpinner1 = root.findViewById(R.id.spinner_bg_1);
        bgSpinner2 = root.findViewById(R.id.spinner_bg_2);
        bgSpinner3 = root.findViewById(R.id.spinner_bg_3);
        // The category spinner and its background start hidden, but its selected label is still
        // looked up and sent with every search.
        spCategory.setVisibility(View.INVISIBLE);
        bgSpinner1.setVisibility(View.INVISIBLE);

        specItemList = new ArrayList<>();
        ArrayList<String> statusArray = new ArrayList<String>();
        statusArray.add("모집상태");
        statusArray.add("모집예정");
        statusArray.add("모집중");
        statusArray.add("모집종료");

        // Each label maps to the status_type value sent to the server; the first label maps to an
        // empty string.
        statusMap.put("모집상태", "");
        statusMap.put("모집예정", "open");
        statusMap.put("모집중", "on");
        statusMap.put("모집종료", "close");

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(mContext,
                R.layout.item_spinner_default, R.id.spinner_text, statusArray);
        spStatus.setAdapter(statusAdapter);

        ArrayList<String> orderArray = new ArrayList<String>();
        orderArray.add("최신순");
        orderArray.add("마감일순");
        orderArray.add("인기순");

        // Each label maps to the order_key sent with the request.
        orderMap.put("최신순", "created_at");
        orderMap.put("마감일순", "end_at");
        orderMap.put("인기순", "popularity_count");

        ArrayAdapter<String> orderAdapter = new ArrayAdapter<String>(mContext,
                R.layout.item_spinner_default, R.id.spinner_text, orderArray);
        spOrder.setAdapter(orderAdapter);

        // Holds one entry mapped to an empty id until requestCategoryDetailTask appends the loaded
        // categories to this same list.
        arrayCategory = new ArrayList<String>();
        arrayCategory.add("분류전체");

        categoryMap.put("분류전체", "");

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(mContext,
                R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
        spCategory.setAdapter(categoryAdapter);

        spStatus.setOnItemSelectedListener(this);
        spOrder.setOnItemSelectedListener(this);
        spCategory.setOnItemSelectedListener(this);

        // Categories are fetched once per view creation, in parallel with the first search started
        // in onResume.
        new requestCategoryDetailTask().execute();

        lvSpecListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when the list is scrolled off its top and cannot scroll further down. A
                // further page is requested only if the last reply was full. For example, a first
                // reply of 30 rows moves offset from 0 to 30; a reply of 12 rows then stops
                // paging, because 12 is not 30.
                if (lvSpecListView.canScrollVertically(-1) && !lvSpecListView.canScrollVertically(1)) {
                    if (itemSize == rowCount && !now) {
                        offset = offset + rowCount;
                        new requestReSpecListTask().execute();
                    }
                }
            }
        });

        return root;
    }

    @Override
    public void onResume(){
        super.onResume();

        SharedPreferences pref1 = mContext.getSharedPreferences(Constant.SEARCH_PREF, Context.MODE_PRIVATE);
        // The query saved under SEARCH_PREF is reloaded on each resume, so a search typed
        // elsewhere is picked up here.
        searchText = pref1.getString(Constant.SEARCH_PREF, "");
        // If a request is still running, the reload is skipped and that request's result stays.
        if(!now){
            offset = 0;
            new requestSearchResultTask().execute();
        }

        // Each resume installs a new listener on the activity's search field, replacing the one
        // set before.
        mainActivity.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String tempText = mainActivity.etSearch.getText().toString();
                    // Queries shorter than two characters only show a toast; the saved text and
                    // the current results stay as they are.
                    if(tempText.length() >= 2){
                        searchText = tempText;
                        SharedPreferences pref = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        // Writing null removes the stored source URL, so the new search is sent
                        // without one.
                        editor.putString(Constant.SEARCH_SOURCE_PREF, null);
                        editor.commit();

                        SharedPreferences pref1 = mContext.getSharedPreferences(Constant.SEARCH_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = pref1.edit();
                        // The query is saved so that the next onResume searches for it again.
                        editor1.putString(Constant.SEARCH_PREF, tempText);
                        editor1.commit();
                        if(!now){
                            offset = 0;
                            new requestSearchResultTask().execute();
                        }
                    }else {
                        Toast.makeText(mContext, "검색어는 두 글자 이상 입력해 주세요", Toast.LENGTH_SHORT).show();
                    }

                    // Returning true consumes the search action; other editor actions are passed
                    // on.
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * After the four startup callbacks, every selection from any spinner starts a full search from
     * row 0. A change made while a request runs is dropped, not queued.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Ignore the selection events fired while the spinners are being set up
        if(isFirstSelected < 4){
            isFirstSelected = isFirstSelected + 1;
        }else{
            if(!now){
                // A full search starts at the first row.
                offset = 0;
                new requestSearchResultTask().execute();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fetches the next page with the same query and filters as the full search, starting at the
     * raised offset, and appends it to the rows already shown.
     */
    private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            now = true;
        }

        @Override
        protected Long doInBackground(String... strings) {

            SharedPreferences pref = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Context.MODE_PRIVATE);
            // The source URL is read again for every page, so each page uses the same value as the
            // search that preceded it, unless the preference changed in between.
            keyword_source_url = pref.getString(Constant.SEARCH_SOURCE_PREF, null);
            SearchInputParam searchInputParam = new SearchInputParam();
            searchInputParam.setConnect_id(userInfo.getConnect_id());
            searchInputParam.setQ(searchText);
            searchInputParam.setUser_id(userInfo.getId());
            searchInputParam.setSchool_id(userInfo.getSchool_id());
            searchInputParam.setOffset(""+offset);
            searchInputParam.setRowcount(""+rowCount);
            // getSelectedItem returns the label shown, which is the key of the matching map.
            searchInputParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            searchInputParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            searchInputParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
            searchInputParam.setSource_url(keyword_source_url);

            // The reply is stored in SearchNetworkAdapter and read back through its getters in
            // onPostExecute.
            SearchNetworkAdapter.requestSearch(Constant.URL_HOST + "/posts/search", searchInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // On any other code the list is left unchanged, and the same page is asked for again
            // at the next scroll to the end.
            if(StringUtils.equals(Constant.HTTP_OK_CODE, SearchNetworkAdapter.getSearchRequestOutInfo().getCode())){
                for(SearchInfo specInfo : SearchNetworkAdapter.getSearchRequestOutInfo().getData()) {
                    // Appends to the list held by the current adapter, so only
                    // notifyDataSetChanged is needed.
                    specItemList.add(specInfo);
                }
                // A short page makes itemSize differ from rowCount, which stops the scroll
                // listener from asking for more.
                itemSize = SearchNetworkAdapter.getSearchRequestOutInfo().getData().size();
                mAdapter.notifyDataSetChanged();
            } else {
                // Undoes the step taken by the scroll listener; for example, a failed request at
                // offset 30 sets it back to 0, and the next scroll raises it to 30 again.
                offset = offset - rowCount;
            }
            now = false;

        }
    }

    /**
     * Runs a full search from the current offset and replaces everything shown with the reply.
     */
    private class requestSearchResultTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            now = true;
            LogUtil.e("s","도는중");
        }

        @Override
        protected Long doInBackground(String... strings) {

            SharedPreferences pref = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Context.MODE_PRIVATE);
            keyword_source_url = pref.getString(Constant.SEARCH_SOURCE_PREF, null);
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


            SearchNetworkAdapter.requestSearch(Constant.URL_HOST + "/posts/search", searchInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            if(StringUtils.equals(Constant.HTTP_OK_CODE, SearchNetworkAdapter.getSearchRequestOutInfo().getCode())){
                // The reply's source URL is given to the adapter together with the rows.
                String source_url = SearchNetworkAdapter.getSearchRequestOutInfo().getMeta().getSource_url();
                // A fresh list drops rows from earlier pages; later pages are appended to this new
                // list.
                specItemList = new ArrayList<SearchInfo>();

                for(SearchInfo specInfo : SearchNetworkAdapter.getSearchRequestOutInfo().getData()) {
                    specItemList.add(specInfo);
                }
                itemSize = SearchNetworkAdapter.getSearchRequestOutInfo().getData().size();
                // A new two-column layout manager and adapter are set on each successful search.
                GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
                lvSpecListView.setLayoutManager(mLayoutManager);
                mAdapter = new SearchAdapter(mContext, specItemList, source_url);
                lvSpecListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // The empty-state layout is shown only when a successful reply had no rows. On a
                // failed reply it keeps its previous state.
                if(specItemList.size() != 0){
                    layoutEmpty.setVisibility(View.GONE);
                }else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }
            now = false;

        }
    }

    /**
     * Loads category names and ids and adds them to the category spinner; it does not touch now or
     * the result list.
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
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            if(Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getCategoryRequestOutInfo().getCode())){

                // Only the categories of the first data element are used.
                for(CategoryDetailInfo categoryDetailInfo : SpecNetworkAdapter.getCategoryRequestOutInfo().getData().get(0).getCategories()){
                    String category_id = categoryDetailInfo.getCategory_id();
                    String category_name = categoryDetailInfo.getCategory_name();

                    arrayCategory.add(category_name);
                    // Labels are the map keys, so when two categories share a name the spinner
                    // lists both, but both resolve to the id stored last.
                    categoryMap.put(category_name, category_id);
                }
                ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(mContext,
                        R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
                // A new adapter is set, so the spinner shows the placeholder plus the loaded
                // names. Nothing is added when the reply code is not OK.
                spCategory.setAdapter(categoryAdapter);
            }
        }
    }
}
