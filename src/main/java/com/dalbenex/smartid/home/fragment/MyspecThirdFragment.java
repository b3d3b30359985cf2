/*
 * Shows a two-column grid of posts for one menu category and lets the user filter it with three
 * spinners for status, order and category. Each spinner shows labels, and a HashMap per spinner
 * turns the selected label into the value sent with the request. On view creation the fragment
 * reads the user from the local database, then starts a category request that fills the category
 * spinner and a first-page list request. Scrolling to the bottom after a full page fetches the
 * next page at an offset advanced by rowCount. The `now` flag keeps a second page load from
 * starting while one runs. Every task reads its result from SpecNetworkAdapter getters after the
 * request call.
 */
package com.dalbenex.smartid.home.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.entity.BaseCommonParam;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.adapter.SpecAdapter;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.entity.CategoryDetailInfo;
import com.dalbenex.smartid.home.entity.SpecInfo;
import com.dalbenex.smartid.home.entity.SpecInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyspecThirdFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private ProgressDialog progressDialog = null;
    private Context mContext = null;
    private SmartIDDBManager dbManager = null;

    private LinearLayout layoutEmpty;
    private RecyclerView lvSpecListView;
    private SpecAdapter mAdapter;

    private Spinner spStatus;
    private Spinner spOrder;
    private Spinner spCategory;
    /**
     * Posts now shown. A first-page load replaces this list. A next-page load appends to it, and
     * the adapter is built over this same list, so notifyDataSetChanged shows the appended items.
     */
    private ArrayList<SpecInfo> specItemList;
    private UserInfo userInfo;

    /**
     * Each map turns a spinner label into its request value. The first entry of the status and
     * category lists maps to an empty string.
     */
    private HashMap<String, String> statusMap;
    private HashMap<String, String> orderMap;
    private HashMap<String, String> categoryMap;
    private String oldestPostId;
    /**
     * Size of the last page received. Only a value equal to rowCount lets scrolling ask for more:
     * a page of 30 allows the next load, a page of 12 stops it.
     */
    private int itemSize;
    private ArrayList<SpecInfo> contents_get;
    private ArrayList<SpecInfo> oldPost_get;
    private int rowCount = 30;
    /**
     * Start index of the next request. It steps 0, 30, 60 with rowCount 30, and a filter change
     * resets it to 0.
     */
    private int offset = 0;
    /**
     * True only while a next-page request is in flight.
     */
    private Boolean now = false;
    /**
     * Counts the first three selection callbacks, one for each spinner that shares this listener.
     * Only later selections reload the list.
     */
    private int isFirstSelected = 0;

    public String source_url;

    private List<String> arrayCategory;

    private RelativeLayout bgSpinner1;
    private RelativeLayout bgSpinner2;
    private RelativeLayout bgSpinner3;

    private String stCateId;


    public MyspecThirdFragment() {
    }

    /**
     * Stores the id in the arguments bundle, because onCreateView reads it from there rather than
     * from the field.
     */
    public MyspecThirdFragment(String cate_id) {
        this.stCateId = cate_id;
        Bundle args = new Bundle();
        args.putString("category_id", cate_id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myspec_first, container, false);
        // Needs a "category_id" argument, which only the one-argument constructor sets.
        stCateId = getArguments().getString("category_id");
        mContext = getActivity();
        dbManager = new SmartIDDBManager(mContext);
        userInfo = dbManager.getUserInfoDB();

        layoutEmpty = view.findViewById(R.id.layout_empty);

        lvSpecListView = view.findViewById(R.id.spec_listview);
        // Stays hidden until a successful first-page load returns no items.
        layoutEmpty.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));

        orderMap = new HashMap<>();
        statusMap = new HashMap<>();
        categoryMap = new HashMap<>();

        spCategory = view.findViewById(R.id.sp_category);
        spStatus = view.findViewById(R.id.sp_status);
        spOrder = view.findViewById(R.id.sp_order);
        lvSpecListView = view.findViewById(R.id.spec_listview);

        bgSpinner1 = view.findViewById(R.id.spinner_bg_1);
        bgSpinner2 = view.findViewById(R.id.spinner_bg_2);
        bgSpinner3 = view.findViewById(R.id.spinner_bg_3);

        specItemList = new ArrayList<SpecInfo>();

        //status spinner adapter
        List<String> statusList = new ArrayList<String>();
        statusList.add("모집상태");
        statusList.add("모집예정");
        statusList.add("모집중");
        statusList.add("모집종료");

        // Request values for the status labels. The keys must match the strings added to
        // statusList above exactly.
        statusMap.put("모집상태", "");
        statusMap.put("모집예정", "open");
        statusMap.put("모집중", "on");
        statusMap.put("모집종료", "close");

        ArrayAdapter statusAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_default,
                R.id.spinner_text, statusList);
        spStatus.setAdapter(statusAdapter);

        //order spinner adapter
        List<String> orderList = new ArrayList<String>();
        orderList.add("최신순");

        orderList.add("마감일순");
        orderList.add("인기순");

        // order_key values sent for each sort label.
        orderMap.put("최신순", "created_at");
        orderMap.put("마감일순", "end_at");
        orderMap.put("인기순", "popularity_count");

        ArrayAdapter orderAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_default,
                R.id.spinner_text, orderList);
        spOrder.setAdapter(orderAdapter);

        // Starts with a single catch-all entry mapped to an empty id. requestCategoryDetailTask
        // appends the fetched categories to this same list.
        arrayCategory = new ArrayList<>();
        arrayCategory.add("분류전체");
        categoryMap.put("분류전체", "");
        ArrayAdapter categoryAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
        spCategory.setAdapter(categoryAdapter);

        // One listener serves all three spinners, and it does not check which spinner fired.
        spStatus.setOnItemSelectedListener(this);
        spOrder.setOnItemSelectedListener(this);
        spCategory.setOnItemSelectedListener(this);

        new requestCategoryDetailTask().execute();

        if (!now) {
            new requestSpecListTask().execute();
        }

        // When the scroll state changes and the list can still scroll up but not down, the user is
        // at the bottom of a scrolled list. The next page is requested only if the last page was
        // full and no page load is running. For example, offset 30 becomes 60 before the request.
        lvSpecListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (lvSpecListView.canScrollVertically(-1) == true &&
                        lvSpecListView.canScrollVertically(1) == false) {
                    if (itemSize == rowCount && !now) {
                        offset = offset + rowCount;
                        new requestReSpecListTask().execute();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // A filter change always restarts from the first page.
        offset = 0;
        if (isFirstSelected < 3) {
            isFirstSelected++;
        } else {
            new requestSpecListTask().execute();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Loads the first page with the current filters and replaces whatever the grid showed.
     */
    private class requestSpecListTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... strings) {
            SpecInputParam param = new SpecInputParam();
            param.setConnect_id(userInfo.getConnect_id());
            param.setUser_id(userInfo.getId());
            param.setSchool_id(userInfo.getSchool_id());
            param.setOffset(offset + "");
            param.setRowcount(rowCount + "");
            // getSelectedItem returns the label, and the map turns it into the value to send.
            param.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            param.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            param.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
            // The path is built from the user id and the category id taken from the arguments.
            SpecNetworkAdapter.requestMySpec(Constant.URL_HOST + "/users/" + userInfo.getId() + "/posts/menu/" + stCateId, param);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long code) {
            super.onPostExecute(code);

            // On any other code the current list and adapter stay as they were.
            if (Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {
                String source_url = SpecNetworkAdapter.getSpecRequestOutInfo().getMeta().getSource_url();
                // A fresh list and a fresh adapter drop the items from earlier pages.
                specItemList = new ArrayList<SpecInfo>();

                for (SpecInfo s : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
                    specItemList.add(s);
                }
                // page size of the first load decides whether scrolling loads more
                itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size();

                // The grid layout manager is reset on each first-page load.
                GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
                lvSpecListView.setLayoutManager(mLayoutManager);
                mAdapter = new SpecAdapter(mContext, specItemList, source_url);
                lvSpecListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                if (specItemList.size() != 0) {
                    layoutEmpty.setVisibility(View.GONE);
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }

            return;
        }
    }

    /**
     * Loads the page at the current offset and appends it to the list already shown.
     */
    private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the background work, so the scroll listener sees it
            // before it can fire again.
            now = true;
        }

        @Override
        protected Long doInBackground(String... strings) {
            SpecInputParam param = new SpecInputParam();
            param.setConnect_id(userInfo.getConnect_id());
            param.setUser_id(userInfo.getId());
            param.setSchool_id(userInfo.getSchool_id());
            param.setOffset(offset + "");
            param.setRowcount(rowCount + "");
            param.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            param.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            param.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
            SpecNetworkAdapter.requestMySpec(Constant.URL_HOST + "/users/" + userInfo.getId() + "/posts/menu/" + stCateId, param);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long code) {
            super.onPostExecute(code);
            // StringUtils.equals also accepts a null code and then counts it as not equal.
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {
                for (SpecInfo entity : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
                    // Depends on mAdapter from an earlier first-page load. Scrolling is only
                    // possible once that load has filled the grid.
                    specItemList.add(entity);
                }
                // A short final page, for example 8 after pages of 30 and 30, stops further loads.
                itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size();
                mAdapter.notifyDataSetChanged();
            } else {
                // The same page is asked for again at the next scroll to the end.
                offset = offset - rowCount;
            }
            // Cleared after success and after failure alike, so scrolling can trigger the next
            // attempt.
            now = false;

        }
    }

    /**
     * Fetches the categories and adds them as options after the catch-all entry of the category
     * spinner.
     */
    private class requestCategoryDetailTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... strings) {
            BaseCommonParam param = new BaseCommonParam();
            param.setConnect_id(userInfo.getConnect_id());
            SpecNetworkAdapter.requestCategory(param);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long code) {
            super.onPostExecute(code);

            if (Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getCategoryRequestOutInfo().getCode())) {
                // Categories are taken from the element at index 1 of the response data.
                for (CategoryDetailInfo d : SpecNetworkAdapter.getCategoryRequestOutInfo().getData().get(1).getCategories()) {
                    String cate_id = d.getCategory_id();
                    String cateName = d.getCategory_name();

                    arrayCategory.add(cateName);
                    // A name that appears twice is added to the spinner twice but maps to the
                    // later id.
                    categoryMap.put(cateName, cate_id);
                }

                //Creating the ArrayAdapter instance having the category list
                ArrayAdapter orderAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
                // Later list requests send the id mapped from whichever label is selected in this
                // spinner.
                spCategory.setAdapter(orderAdapter);

            }

            return;
        }
    }
}
