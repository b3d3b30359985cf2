/*
 * Shows the current user's posts for one menu category as a two-column grid, filtered and sorted
 * by three spinners and loaded from the server in pages of rowCount items. onCreateView builds the
 * spinners, then starts one background task that fills the category spinner and another that loads
 * the first page. After the first three selection callbacks, any spinner change resets offset and
 * reloads page one with a fresh adapter, while scrolling to the bottom appends the next page
 * through requestReSpecListTask. Each task sends its request in doInBackground and reads the reply
 * in onPostExecute from SpecNetworkAdapter's getters, so a request and its result are linked only
 * through that shared state.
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
import com.dalbenex.smartid.home.entity.CategoryInfo;
import com.dalbenex.smartid.home.entity.SpecInfo;
import com.dalbenex.smartid.home.entity.SpecInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyspecSecondFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    public String source_url;
    private UserInfo userInfo;
    private String stCateId;
    private ProgressDialog progressDialog;
    private Context mContext = null;
    private SmartIDDBManager dbManager = null;
    private ArrayList<SpecInfo> specItemList;
    private RecyclerView lvSpecListView;
    private Spinner spCategory, spStatus, spOrder;
    private SpecAdapter mAdapter;
    private String oldestPostId;
    private HashMap<String, String> orderMap;
    private HashMap<String, String> statusMap;
    private HashMap<String, String> categoryMap;
    /**
     * Index of the first item asked for. It is advanced by rowCount per extra page, reset to 0 on
     * every spinner change, and stepped back when an extra page fails.
     */
    private int offset = 0;
    /**
     * Page size sent to the server. A reply shorter than this marks the last page and stops
     * further scroll loads.
     */
    private int rowCount = 30;
    private List<String> arrayCategory;
    private ArrayList<SpecInfo> contents_get;
    private ArrayList<SpecInfo> oldPost_get;

    private RelativeLayout bgSpinner1;
    private RelativeLayout bgSpinner2;
    private RelativeLayout bgSpinner3;

    private LinearLayout layoutEmpty;

    /**
     * Set only while requestReSpecListTask is running, so at most one extra-page load is in
     * flight.
     */
    private Boolean now = false;

    /**
     * Item count of the most recently loaded page, not of the whole list.
     */
    private int itemSize;
    private int isFirstSelected = 0;

    public MyspecSecondFragment() {
    }

    /**
     * The id is also kept in the arguments Bundle, and onCreateView reads it back from there. This
     * lets the value outlive a recreation of the fragment through the no-argument constructor.
     */
    public MyspecSecondFragment(String m_cate_id) {
        stCateId = m_cate_id;
        Bundle args = new Bundle();
        args.putString("category_id", m_cate_id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myspec_first, container, false);
        // Overwrites the field with the Bundle copy, so the arguments are the single source of the
        // category id.
        stCateId = getArguments().getString("category_id");

        mContext = getActivity();

        dbManager = new SmartIDDBManager(mContext);
        userInfo = dbManager.getUserInfoDB();

        layoutEmpty = view.findViewById(R.id.layout_empty);
        lvSpecListView = view.findViewById(R.id.spec_listview);

        layoutEmpty.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));

        orderMap = new HashMap<String, String>();
        statusMap = new HashMap<String, String>();
        categoryMap = new HashMap<String, String>();

        spCategory = view.findViewById(R.id.sp_category);
        spStatus = view.findViewById(R.id.sp_status);
        spOrder = view.findViewById(R.id.sp_order);
        lvSpecListView = view.findViewById(R.id.spec_listview);
        bgSpinner1 = view.findViewById(R.id.spinner_bg_1);
        bgSpinner2 = view.findViewById(R.id.spinner_bg_2);
        bgSpinner3 = view.findViewById(R.id.spinner_bg_3);

        specItemList = new ArrayList<SpecInfo>();

        // 모집상태 position 0 : 모집상태 | 1 : 모집예정 | 2 : 모집중 | 3 : 모집종료
        List<String> arrayStatus = new ArrayList<>();
        arrayStatus.add("모집상태");
        arrayStatus.add("모집예정");
        arrayStatus.add("모집중");
        arrayStatus.add("모집종료");
        // The display label is the key: the requests look up the selected spinner string in
        // statusMap, so each label here must match its list entry exactly.
        statusMap.put("모집상태", "");
        statusMap.put("모집예정", "open");
        statusMap.put("모집중", "on");
        statusMap.put("모집종료", "close");

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayStatus);
        spStatus.setAdapter(statusAdapter);

        // 정렬순서 position 0 : 최신순 | 1 : 마감일순 | 2 : 인기순
        List<String> arrayOrder = new ArrayList<>();
        arrayOrder.add("최신순");
        arrayOrder.add("마감일순");
        arrayOrder.add("인기순");
        // As with status, the selected order label is looked up here to get the order_key sent to
        // the server.
        orderMap.put("최신순", "created_at");
        orderMap.put("마감일순", "end_at");
        orderMap.put("인기순", "popularity_count");

        ArrayAdapter<String> orderAdapter = new ArrayAdapter<>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayOrder);
        spOrder.setAdapter(orderAdapter);

        // 카테고리 가져오기
        arrayCategory = new ArrayList<>();
        arrayCategory.add("분류전체");
        // The category spinner starts with only this entry, and requestCategoryDetailTask appends
        // the server's categories later.
        categoryMap.put("분류전체", "");
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
        spCategory.setAdapter(categoryAdapter);

        spStatus.setOnItemSelectedListener(this);
        spOrder.setOnItemSelectedListener(this);
        spCategory.setOnItemSelectedListener(this);

        // The two tasks run independently. The first page is fetched with whatever category is
        // selected at that moment, usually this first entry.
        new requestCategoryDetailTask().execute();

        // now is true only while a next-page load runs, so a recreated view does not start a
        // first-page load alongside it.
        if (now == false) {
            new requestSpecListTask().execute();
        }

        lvSpecListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This fires only when the list is neither at the top nor able to scroll further
                // down. A list too short to scroll therefore never asks for more.
                if (lvSpecListView.canScrollVertically(-1) && !lvSpecListView.canScrollVertically(1)) {
                    // 리사이클러 뷰 컨트롤 스크롤을 맨아래로 내리려면
                    if (itemSize == rowCount && now == false) {
                        offset = offset + rowCount;
                        new requestReSpecListTask().execute();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        offset = 0;
        // The counter is checked before reloading, so the first three callbacks only increment it.
        // Every later selection reloads from offset 0.
        if (isFirstSelected < 3) {
            isFirstSelected++;
        } else {
            new requestSpecListTask().execute();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // now stays true until the page's reply arrives. The scroll handler starts no further
            // load while it is set.
            now = true;
        }

        @Override
        protected Long doInBackground(String... voids) {
            SpecInputParam specInputParam = new SpecInputParam();
            specInputParam.setConnect_id(userInfo.getConnect_id());
            specInputParam.setUser_id(userInfo.getId());
            specInputParam.setSchool_id(userInfo.getSchool_id());
            specInputParam.setOffset(offset + "");
            specInputParam.setRowcount(rowCount + "");
            // Parameters match those of requestSpecListTask. Only offset differs, because the
            // scroll handler has already advanced it.
            specInputParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            specInputParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            specInputParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));

            SpecNetworkAdapter.requestMySpec((Constant.URL_HOST + "/users/" + userInfo.getId() + "/posts/menu/" + stCateId), specInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);

            // StringUtils.equals also returns false, without throwing, when the reply code is
            // null.
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {
                ArrayList<SpecInfo> myitem_get = SpecNetworkAdapter.getSpecRequestOutInfo().getData();
                for (SpecInfo item : myitem_get) {
                    // specItemList is the same list object that was handed to SpecAdapter on the
                    // last full load, so appending to it and notifying the adapter extends the
                    // grid in place.
                    specItemList.add(item);
                }

                // itemSize is the size of the last page loaded, which the scroll handler compares
                // with rowCount.
                itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size();
                mAdapter.notifyDataSetChanged();
            } else {
                // The same page is asked for again at the next scroll to the end.
                offset = offset - rowCount;
            }
            now = false;
        }
    }

    private class requestSpecListTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... strings) {

            SpecInputParam specInputParam = new SpecInputParam();

            specInputParam.setConnect_id(userInfo.getConnect_id());
            specInputParam.setUser_id(userInfo.getId());
            specInputParam.setSchool_id(userInfo.getSchool_id());
            specInputParam.setOffset(offset + "");
            specInputParam.setRowcount(rowCount + "");
            specInputParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            specInputParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            specInputParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));

            SpecNetworkAdapter.requestMySpec((Constant.URL_HOST + "/users/" + userInfo.getId() + "/posts/menu/" + stCateId), specInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);

            if (Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {

                String mysource_url = SpecNetworkAdapter.getSpecRequestOutInfo().getMeta().getSource_url();

                // A fresh list replaces the old one, which drops earlier pages. This matches
                // onItemSelected resetting offset to 0 before this task runs.
                specItemList = new ArrayList<SpecInfo>();

                ArrayList<SpecInfo> myitem_get = SpecNetworkAdapter.getSpecRequestOutInfo().getData();
                for (SpecInfo item : myitem_get) {
                    specItemList.add(item);
                }
                // With itemSize set here, the scroll handler allows paging only when this first
                // page came back full.
                itemSize = myitem_get.size();

                // 그리드 출력 부분
                GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
                lvSpecListView.setLayoutManager(mLayoutManager);
                mAdapter = new SpecAdapter(mContext, specItemList, mysource_url);
                lvSpecListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // Only the full reload toggles the empty view; appended pages never hide or show
                // it.
                if (specItemList.size() != 0) {
                    layoutEmpty.setVisibility(View.GONE);
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private class requestCategoryDetailTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Long doInBackground(String... voids) {
            BaseCommonParam baseCommonParam = new BaseCommonParam();
            baseCommonParam.setConnect_id(userInfo.getConnect_id());

            SpecNetworkAdapter.requestCategory(baseCommonParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);

            if (Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getCategoryRequestOutInfo().getCode())) {

                ArrayList<CategoryInfo> categoryItem = SpecNetworkAdapter.getCategoryRequestOutInfo().getData();
                // Only the third top-level category group (index 2) feeds the spinner, and the
                // other groups are ignored.
                CategoryInfo categoryInfo = categoryItem.get(2);

                for (CategoryDetailInfo item : categoryInfo.getCategories()){
                    String category_id = item.getCategory_id();
                    String category_name = item.getCategory_name();

                    arrayCategory.add(category_name);
                    // Names are the map keys, so when two categories share a name, both spinner
                    // entries send the id of the later one.
                    categoryMap.put(category_name, category_id);
                }

                // 카테고리 어댑터 재설정 읽어올 때만 사용
                ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
                // A new ArrayAdapter over the same arrayCategory list is set so that the spinner
                // shows the appended entries.
                spCategory.setAdapter(categoryAdapter);

            }


        }
    }
}
