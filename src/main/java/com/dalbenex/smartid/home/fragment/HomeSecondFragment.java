/*
 * Shows a two-column grid of spec posts for one menu category and reloads it whenever a status,
 * order or category spinner changes. onCreateView builds the spinners, then starts a category
 * request that fills the category spinner and a first list request. Paging is driven by the scroll
 * listener. Both list tasks build the same request from the spinners' current labels, mapped to
 * server values through the three maps, and read the result back through SpecNetworkAdapter's
 * getters once the request call returns. The offset, itemSize and now fields are shared by the
 * tasks and the listeners and keep paging in step.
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
import com.dalbenex.smartid.common.utils.LogUtil;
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

public class HomeSecondFragment extends Fragment implements AdapterView.OnItemSelectedListener{
    //context 설정
    private Context mContext = null;

    private SmartIDDBManager dbManager = null;
    private UserInfo userInfo;
    private String categoryId;
    private ProgressDialog progressDialog;

    private Spinner spStatus;
    private Spinner spOrder;
    private Spinner spCategory;
    private RelativeLayout bgSpinner1;
    private RelativeLayout bgSpinner2;
    private RelativeLayout bgSpinner3;
    private LinearLayout layoutEmpty;


    /**
     * Map each spinner label to the value sent to the server; lookups use getSelectedItem(), so a
     * label must be added to both the list and the map or the lookup yields null.
     */
    private HashMap<String, String> orderMap;
    private HashMap<String, String> statusMap;
    private HashMap<String, String> categoryMap;
    /**
     * Kept as a field so requestCategoryDetailTask can append the server's categories after the
     * default entry.
     */
    private List<String> arrayCategory;

    private RecyclerView lvSpecListView;
    private SpecAdapter mAdapter;
    private ArrayList<SpecInfo> contents_get;
    private ArrayList<SpecInfo> oldPost_get;
    private ArrayList<SpecInfo> specItemList;
    private String oldestPostId;
    public String source_url;

    /**
     * Page size sent as rowcount, and also the test for whether more pages may exist.
     */
    private int rowCount = 30;
    /**
     * Row index of the next page to fetch; it grows by rowCount per scroll load and returns to 0
     * on any spinner selection.
     */
    private int offset = 0;
    /**
     * True while a list request is running; the initial load and the scroll listener skip starting
     * another while it is set.
     */
    private Boolean now = false;

    /**
     * Number of rows in the last page received; a value below rowCount means the server has no
     * more rows.
     */
    private int itemSize;
    /**
     * Counts spinner selection callbacks that are ignored, up to three.
     */
    private int isFirstSelected = 0;

    public HomeSecondFragment() {
    }

    /**
     * Stores the id in the arguments Bundle so a fragment recreated through the no-argument
     * constructor still finds it in onCreateView.
     */
    public HomeSecondFragment(String category_id){
        this.categoryId = category_id;
        Bundle args = new Bundle();
        args.putString("category_id", category_id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_second, container, false);
        // Requires arguments to have been set, as the one-argument constructor does; otherwise
        // getArguments() is null here.
        categoryId = getArguments().getString("category_id");

        mContext = getActivity();
        dbManager = new SmartIDDBManager(mContext);
        // userInfo supplies connect, user and school ids to every request, so it must be loaded
        // before the tasks below start.
        userInfo = dbManager.getUserInfoDB();

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));

        orderMap = new HashMap<String, String>();
        statusMap = new HashMap<String, String>();
        categoryMap = new HashMap<String, String>();

        spCategory = view.findViewById(R.id.sp_category);
        spStatus = view.findViewById(R.id.sp_status);
        spOrder = view.findViewById(R.id.sp_order);
        lvSpecListView = view.findViewById(R.id.spec_listview);
        layoutEmpty = view.findViewById(R.id.layout_empty);
        layoutEmpty.setVisibility(View.GONE);
        bgSpinner1 = view.findViewById(R.id.spinner_bg_1);
        bgSpinner2 = view.findViewById(R.id.spinner_bg_2);
        bgSpinner3 = view.findViewById(R.id.spinner_bg_3);
        specItemList = new ArrayList<SpecInfo>();

        List<String> arrayStatus = new ArrayList<>();
        arrayStatus.add("모집상태");
        arrayStatus.add("모집예정");
        arrayStatus.add("모집중");
        arrayStatus.add("모집종료");

        // The first label of each filter spinner maps to an empty value, sent as the unfiltered
        // choice.
        statusMap.put("모집상태", "");
        statusMap.put("모집예정", "open");
        statusMap.put("모집중", "on");
        statusMap.put("모집종료", "close");

        ArrayAdapter<String> spinnerAdapterStatus = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayStatus);
        spStatus.setAdapter(spinnerAdapterStatus);

        List<String> arrayOrder = new ArrayList<>();
        arrayOrder.add("최신순");
        arrayOrder.add("마감일순");
        arrayOrder.add("인기순");

        orderMap.put("최신순", "created_at");
        orderMap.put("마감일순", "end_at");
        orderMap.put("인기순", "popularity_count");

        ArrayAdapter<String> spinnerAdapterOrder = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayOrder);
        spOrder.setAdapter(spinnerAdapterOrder);

        arrayCategory = new ArrayList<>();
        arrayCategory.add("분류전체");
        // Only the default category exists until requestCategoryDetailTask adds the server's list.
        categoryMap.put("분류전체", "");

        ArrayAdapter<String> spinnerAdapterCategory = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
        spCategory.setAdapter(spinnerAdapterCategory);

        // The listeners are attached before the first request; the selections they report at
        // startup are absorbed by isFirstSelected.
        spStatus.setOnItemSelectedListener(this);
        spOrder.setOnItemSelectedListener(this);
        spCategory.setOnItemSelectedListener((this));

        //menu 요청
        requestCategoryDetailTask categoryDetailTask = new requestCategoryDetailTask();
        categoryDetailTask.execute();

        //spec 요청
        if(!now) {
            requestSpecListTask specListTask = new requestSpecListTask();
            specListTask.execute();
        }

        lvSpecListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(-1) true means the list has left the top and
                // canScrollVertically(1) false means it cannot go further down, so this holds only
                // at the bottom of a scrolled list.
                if( lvSpecListView.canScrollVertically(-1) && !lvSpecListView.canScrollVertically(1)) {
                    //최하단 일 때 실행할 로직 구현
                    if(itemSize == rowCount){
                        if(!now) {
                            offset += rowCount;
                            requestReSpecListTask task = new requestReSpecListTask();
                            task.execute();
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Loads the first page for the current filters and replaces the whole list and adapter with
     * it.
     */
    private class requestSpecListTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set in onPreExecute, which runs on the main thread before the background work, so
            // listeners see it at once.
            now = true;
            LogUtil.e("s", "도는중");
        }

        @Override
        protected Long doInBackground(String... strings) {
            SpecInputParam specInputParam = new SpecInputParam();
            specInputParam.setConnect_id(userInfo.getConnect_id());
            specInputParam.setUser_id(userInfo.getId());
            specInputParam.setSchool_id(userInfo.getSchool_id());
            specInputParam.setOffset("" + offset);
            specInputParam.setRowcount("" + rowCount);
            // HashMap.get takes an Object, so the selected item is used as the key directly.
            specInputParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            specInputParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            specInputParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));

            // The category from the constructor picks the endpoint path; the category spinner only
            // adds a filter parameter.
            SpecNetworkAdapter.requestSpec(Constant.URL_HOST + "/posts/menu/" + categoryId, specInputParam);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);

            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {
                String source_url = SpecNetworkAdapter.getSpecRequestOutInfo().getMeta().getSource_url();

                // A new list replaces the old one, so changing a filter discards rows loaded by
                // earlier scrolling.
                specItemList = new ArrayList<>();
                for (SpecInfo info : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
                    specItemList.add(info);
                }
                // Recorded so the scroll listener can tell whether a full page came back.
                itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size();

                // A new adapter and a two-column GridLayoutManager are installed on each
                // first-page load.
                mAdapter = new SpecAdapter(mContext, specItemList, source_url);
                lvSpecListView.setAdapter(mAdapter);
                GridLayoutManager layoutmanager = new GridLayoutManager(mContext, 2);
                lvSpecListView.setLayoutManager(layoutmanager);
                mAdapter.notifyDataSetChanged();

                // The empty-state layout shows only when the first page has no rows.
                if(specItemList.size() != 0) {
                    layoutEmpty.setVisibility(View.GONE);
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }
            // Cleared even when the response code is not OK, so a failed load does not block later
            // requests.
            now = false;
        }
    }

    /**
     * Fetches the category list once and appends each category of the first data entry to the
     * category spinner.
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

            // Reads only the first data element's categories; a duplicate category name adds a
            // second spinner entry, but the map keeps the id put last.
            if (Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getCategoryRequestOutInfo().getCode())) {
                // 카테고리
                for (CategoryDetailInfo detailInfo : SpecNetworkAdapter.getCategoryRequestOutInfo().getData().get(0).getCategories()) {
                    String category_id = detailInfo.getCategory_id();
                    String category_name = detailInfo.getCategory_name();
                    arrayCategory.add(category_name);
                    categoryMap.put(category_name, category_id);
                }

                // A new adapter is set so the spinner shows the appended categories.
                ArrayAdapter<String> spinnerAdapterCategory = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
                spCategory.setAdapter(spinnerAdapterCategory);
            }
        }
    }

    /**
     * Loads the next page at the current offset and appends it to the list already shown.
     */
    private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            now = true;
        }

        @Override
        protected Long doInBackground(String... strings) {
            SpecInputParam specInputParam = new SpecInputParam();
            specInputParam.setConnect_id(userInfo.getConnect_id());
            specInputParam.setUser_id(userInfo.getId());
            specInputParam.setSchool_id(userInfo.getSchool_id());
            specInputParam.setOffset("" + offset);
            specInputParam.setRowcount("" + rowCount);
            specInputParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            specInputParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            specInputParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
            SpecNetworkAdapter.requestSpec(Constant.URL_HOST + "/posts/menu/" + categoryId, specInputParam);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);

            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {

                // Rows are appended to specItemList, the list the current adapter was built with,
                // so notifyDataSetChanged shows them below the earlier ones.
                for (SpecInfo info : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
                    specItemList.add(info);
                }
                // A short page here makes the scroll listener stop asking for more.
                itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size();
                mAdapter.notifyDataSetChanged();
            } else {
                // The same page is asked for again at the next scroll to the end.
                offset -= rowCount;
            }
            // Cleared after either outcome so the next scroll to the bottom can start a request.
            now = false;

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any selection change starts again from the first page.
        offset = 0;
        // The first three callbacks are ignored, one per spinner as each reports its initial
        // selection, because onCreateView already requested the first page.
        if(isFirstSelected < 3){
            isFirstSelected ++;
        } else {
            //spec 요청
            requestSpecListTask specListTask = new requestSpecListTask();
            // Later selections reload the first page with the filters now selected.
            specListTask.execute();
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
