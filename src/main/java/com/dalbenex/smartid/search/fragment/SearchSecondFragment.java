/*
 * Shows search results for one menu category in a two-column grid, filtered by category, status
 * and order spinners and paged 30 rows at a time. onCreateView builds the spinners and starts the
 * category download. onResume reads the saved search text and loads the first page, and any
 * spinner change after the initial callbacks reloads it too. Scrolling to the bottom appends the
 * next page. The tasks share offset, itemSize, the now flag, specItemList and mAdapter, and each
 * turns the spinners' labels into server values through the three maps.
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
import com.dalbenex.smartid.home.entity.CategoryInfo;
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
 * One onItemSelected callback serves all three spinners, so every selection change follows the
 * same reload path.
 */
public class SearchSecondFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private Context mContext = null;
    private SearchResultActivity mainActivity = null;
    private SmartIDDBManager dbManager = null;

    private UserInfo userInfo;

    private ProgressDialog progressDialog;

    private String searchText;

    private RecyclerView lvSpecListView;

    /**
     * Rows shown by mAdapter: the first-page task replaces this list with a new one, and the
     * append task adds to whichever list is current.
     */
    private ArrayList<SearchInfo> specItemList ;
    /**
     * Created only by requestSearchResultTask; requestReSpecListTask reuses it and just notifies
     * it of appended rows.
     */
    private SearchAdapter mAdapter;

    /*스피너*/
    private Spinner spCategory;
    private Spinner spStatus;
    private Spinner spOrder;

    /**
     * Each map turns the label shown in a spinner into the value sent to the server; an empty
     * string stands for no filter.
     */
    private HashMap<String, String> orderMap;
    private HashMap<String, String> statusMap;
    private HashMap<String, String> categoryMap;
    private LinearLayout layoutEmpty;

    private List<String> arrayCategory;

    private RelativeLayout bgSpinner1;
    private RelativeLayout bgSpinner2;
    private RelativeLayout bgSpinner3;

    /**
     * Row count of the last page received; a full page (equal to rowCount) is what lets the scroll
     * listener ask for another.
     */
    private int itemSize;
    private int rowCount = 30;
    /**
     * First row of the page being requested: reset to 0 for a fresh search, advanced by rowCount
     * before an append and rolled back when the append fails.
     */
    private int offset = 0;
    /**
     * Set true by the append task while it runs and checked before starting any load.
     */
    private Boolean now = false;

    /**
     * Counts the first four onItemSelected callbacks, which are ignored; after that every
     * selection reloads the first page.
     */
    private int isFirstSelected = 0;

    public String source_url;
    /**
     * Source URL read from the SEARCH_SOURCE_PREF file by each request task; it may be null once a
     * new search has cleared it.
     */
    public String keyword_source_url;

    /**
     * Placed into the request path as /posts/menu/{id}/search.
     */
    private String stCateId;

    public SearchSecondFragment() {
    }

    /**
     * The id is kept in the arguments Bundle as well as the field, because the framework restores
     * arguments when it recreates a fragment through the no-argument constructor.
     */
    public SearchSecondFragment(String cate_id) {
        this.stCateId = cate_id;
        Bundle args = new Bundle();
        args.putString("category_id", cate_id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_first, container, false);
        // getArguments() is used directly, so the fragment must have been given arguments, as the
        // one-argument constructor does.
        stCateId = getArguments().getString("category_id");
        this.mContext = getActivity();
        // The host must be a SearchResultActivity, since its etSearch, viewPager and
        // checkSearchText are used later.
        this.mainActivity = (SearchResultActivity)getActivity();
        this.dbManager = new SmartIDDBManager(this.mContext);
        // Supplies connect_id, id and school_id for every request built below.
        this.userInfo = this.dbManager.getUserInfoDB();

        this.lvSpecListView = view.findViewById(R.id.spec_listview);
        this.layoutEmpty = view.findViewById(R.id.layout_empty);
        layoutEmpty.setVisibility(View.GONE);
        this.progressDialog = new ProgressDialog(this.mContext);
        this.progressDialog.setMessage(this.mContext.getString(R.string.common_string_please_wait));

        this.orderMap = new HashMap<>();
        this.statusMap = new HashMap<>();
        this.categoryMap = new HashMap<>();

        this.spCategory = view.findViewById(R.id.sp_category);
        this.spStatus = view.findViewById(R.id.sp_status);
        this.spOrder = view.findViewById(R.id.sp_order);

        this.bgSpinner1 = view.findViewById(R.id.spinner_bg_1);
        this.bgSpinner2 = view.findViewById(R.id.spinner_bg_2);
        this.bgSpinner3 = view.findViewById(R.id.spinner_bg_3);

        specItemList = new ArrayList<>();

        /*status 분류*/
        ArrayList<String> statusArrayList = new ArrayList<>();
        statusArrayList.add("모집상태");
        statusArrayList.add("모집예정");
        statusArrayList.add("모집중");
        statusArrayList.add("모집종료");

        // The first label is the default selection and maps to an empty status, so the status
        // filter starts empty.
        statusMap.put("모집상태","");
        statusMap.put("모집예정","open");
        statusMap.put("모집중","on");
        statusMap.put("모집종료","close");

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(this.mContext, R.layout.item_spinner_default, R.id.spinner_text, statusArrayList);
        spStatus.setAdapter(statusAdapter);


        /*order 분류*/
        ArrayList<String> orderArrayList = new ArrayList<>();
        orderArrayList.add("최신순");
        orderArrayList.add("마감일순");
        orderArrayList.add("인기순");

        // The first order entry is the default, so results start ordered by created_at.
        orderMap.put("최신순","created_at");
        orderMap.put("마감일순","end_at");
        orderMap.put("인기순","popularity_count");

        ArrayAdapter<String> orderAdapter = new ArrayAdapter<>(this.mContext, R.layout.item_spinner_default, R.id.spinner_text, orderArrayList);
        spOrder.setAdapter(orderAdapter);

        /*category 가져오기*/
        arrayCategory = new ArrayList<>();
        arrayCategory.add("분류전체");
        categoryMap.put("분류전체","");
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this.mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
        spCategory.setAdapter(categoryAdapter);

        spStatus.setOnItemSelectedListener(this);
        spOrder.setOnItemSelectedListener(this);
        spCategory.setOnItemSelectedListener(this);

        // Runs asynchronously; its result replaces the category spinner's adapter in
        // onPostExecute.
        new requestCategoryDetailTask().execute();

        lvSpecListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // True only at the bottom of a list that also has rows above. For example, a first
                // page of 30 moves offset to 30 and fetches rows 30 to 59; if that returns 12,
                // itemSize becomes 12 and no further append starts.
                if (lvSpecListView.canScrollVertically(-1) && !lvSpecListView.canScrollVertically(1)) {
                    if(itemSize==rowCount&&!now){
                        offset += rowCount;
                        new requestReSpecListTask().execute();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // The text is stored in the SEARCH_PREF file under a key of the same name; "" is used if
        // nothing was saved.
        SharedPreferences preferences = mContext.getSharedPreferences(Constant.SEARCH_PREF,Context.MODE_PRIVATE);
        this.searchText = preferences.getString(Constant.SEARCH_PREF,"");

        // Reloads the first page whenever the fragment returns, picking up a search text saved
        // elsewhere, from the first row, unless a page load is still running.
        if(!now){
            offset = 0;
            new requestSearchResultTask().execute();
        }

        // Installed on the activity's shared search field at every resume, replacing whatever
        // listener was set before.
        mainActivity.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = mainActivity.etSearch.getText().toString();
                    boolean isSearch = mainActivity.checkSearchText(text);
                    if(isSearch){
                        // Putting null under a key removes it, so the next request is sent without
                        // a source URL.
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF,Context.MODE_PRIVATE) ;
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(Constant.SEARCH_SOURCE_PREF, null);
                        // commit writes synchronously, so both preferences are stored before the
                        // pager switches pages.
                        editor.commit();


                        SharedPreferences preferences = mContext.getSharedPreferences(Constant.SEARCH_PREF,Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = preferences.edit();
                        editor2.putString(Constant.SEARCH_PREF, text);
                        editor2.commit();
                        // This fragment does not reload here; the new text is read when onResume
                        // runs again.
                        mainActivity.viewPager.setCurrentItem(0,false);
                    }
                    // Any search action is consumed, even when checkSearchText rejects the text.
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if(isFirstSelected<4){
            isFirstSelected++;
        }else{
            if(!now){
                offset = 0;
                new requestSearchResultTask().execute();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Loads the next page with the same parameters as the first-page task and appends the rows;
     * onPreExecute sets now on the UI thread before the background work starts.
     */
    private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            now =true;
        }

        @Override
        protected Long doInBackground(String... strings) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF,Context.MODE_PRIVATE) ;
            keyword_source_url = sharedPreferences.getString(Constant.SEARCH_SOURCE_PREF,null) ;
            SearchInputParam searchInputParam = new SearchInputParam();
            searchInputParam.setConnect_id(userInfo.getConnect_id());
            searchInputParam.setQ(searchText);
            searchInputParam.setUser_id(userInfo.getId());
            searchInputParam.setSchool_id(userInfo.getSchool_id());
            searchInputParam.setOffset(""+offset);
            searchInputParam.setRowcount(""+rowCount);
            // getSelectedItem returns the label, and the map lookup yields the server value, or
            // null for a label missing from the map.
            searchInputParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            searchInputParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            searchInputParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
            searchInputParam.setSource_url(keyword_source_url);
            // The response is not returned here; requestSearch keeps it in SearchNetworkAdapter,
            // and onPostExecute reads it back through getSearchRequestOutInfo, a holder shared by
            // both search tasks.
            SearchNetworkAdapter.requestSearch(Constant.URL_HOST+"/posts/menu/"+stCateId+"/search", searchInputParam);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // StringUtils.equals also returns false for a null code, so a missing code takes the
            // failure branch.
            if(StringUtils.equals(Constant.HTTP_OK_CODE, SearchNetworkAdapter.getSearchRequestOutInfo().getCode())){

                for (SearchInfo item : SearchNetworkAdapter.getSearchRequestOutInfo().getData()) {
                    specItemList.add(item);
                }


                // Stored for the scroll listener's full-page check.
                itemSize = SearchNetworkAdapter.getSearchRequestOutInfo().getData().size();
                mAdapter.notifyDataSetChanged();
            } else {
                // The same page is asked for again at the next scroll to the end.
                offset -= rowCount;
            }
            now =false;
        }
    }


    /**
     * Downloads the category list and fills the category spinner from the group at index 2 of the
     * returned data.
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
            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getCategoryRequestOutInfo().getCode())){
                List<String> cateList = new ArrayList<>();
                cateList.add("분류전체");
                // The map is not cleared, so entries from earlier downloads remain, and a repeated
                // category name keeps the id of its last occurrence.
                categoryMap.put("분류전체","");

                CategoryInfo categoryInfo = SpecNetworkAdapter.getCategoryRequestOutInfo().getData().get(2);
                for (CategoryDetailInfo detailInfo : categoryInfo.getCategories()) {
                    String cateId = detailInfo.getCategory_id();
                    String cateName = detailInfo.getCategory_name();
                    cateList.add(cateName);
                    categoryMap.put(cateName,cateId);
                }
                ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(mContext, R.layout.item_spinner_default, R.id.spinner_text, cateList);
                // Swapping the adapter replaces the spinner's entries with the downloaded names,
                // led by the all-categories entry.
                spCategory.setAdapter(categoryAdapter);
            }
        }
    }



    /**
     * Loads the first page (offset 0) and rebuilds the list, layout manager and adapter from the
     * response; unlike the append task, it leaves now unchanged.
     */
    private class requestSearchResultTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... strings) {

            SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF,Context.MODE_PRIVATE) ;
            keyword_source_url = sharedPreferences.getString(Constant.SEARCH_SOURCE_PREF,null) ;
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
            SearchNetworkAdapter.requestSearch(Constant.URL_HOST+"/posts/menu/"+stCateId+"/search", searchInputParam);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            if(StringUtils.equals(Constant.HTTP_OK_CODE, SearchNetworkAdapter.getSearchRequestOutInfo().getCode())){

                // Taken from the response meta and handed only to the new SearchAdapter.
                String source_url = SearchNetworkAdapter.getSearchRequestOutInfo().getMeta().getSource_url();

                // A fresh list, layout manager and adapter each time, so the grid starts at the
                // top with just this page's rows.
                specItemList = new ArrayList<>();
                for (SearchInfo item : SearchNetworkAdapter.getSearchRequestOutInfo().getData()) {
                    specItemList.add(item);
                }
                itemSize = SearchNetworkAdapter.getSearchRequestOutInfo().getData().size();

                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                lvSpecListView.setLayoutManager(layoutManager);
                mAdapter = new SearchAdapter(mContext, specItemList,source_url);
                lvSpecListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // The empty view appears only after a successful first page with zero rows; a
                // failed response leaves the grid and empty view as they were.
                if(specItemList.size()!=0){
                    layoutEmpty.setVisibility(View.GONE);
                }else{
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
