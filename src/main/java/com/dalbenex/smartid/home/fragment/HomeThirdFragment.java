/*
 * Shows one menu category's posts as a paged two-column grid, filtered by three spinners for
 * recruitment status, sort order and sub-category. onCreateView maps each spinner label to a
 * request value, starts loading the sub-category list, and requests the first page. Later spinner
 * selections reset the offset and reload from the start, and scrolling to the bottom appends the
 * next page. The load tasks share the now flag, offset and itemSize. Each task calls a
 * SpecNetworkAdapter request method in the background and reads the outcome back through that
 * class's getters in onPostExecute.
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

public class HomeThirdFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private Spinner spStatus, spOrder, spCategory;
    private RecyclerView lvSpecListView;
    private SpecAdapter mAdapter;
    private List<String> arrayCategory;
    private Context mContext = null;
    private UserInfo userInfo;
    public String source_url;
    private SmartIDDBManager dbManager = null;
    private ArrayList<SpecInfo> specItemList, oldPost_get, contents_get;
    private String categoryId, oldestPostId;
    private HashMap<String, String> orderMap, statusMap, categoryMap;
    private ProgressDialog progressDialog;
    private LinearLayout layoutEmpty;
    private RelativeLayout bgSpinner1, bgSpinner2, bgSpinner3;
    /**
     * Page size sent as rowCount, so each request asks for at most 30 posts starting at offset.
     */
    private int rowCount = 30; //한번에 가져오는 양
    private int offset = 0; //위치
    /**
     * Used as the "more pages may exist" signal: a full page of 30 allows the next fetch, while a
     * short page such as 12 stops further paging until a reload.
     */
    private int itemSize; //한번에 가져오는 item크기
    /**
     * True while a list request is in flight, so neither the initial load nor scroll paging starts
     * an overlapping request.
     */
    private Boolean now = false;
    /**
     * Counts the first three selection callbacks, one per spinner as each is laid out, and ignores
     * them so the initial load is not repeated.
     */
    private int isFirstSelected = 0;

    public HomeThirdFragment() {
    }

    /**
     * The id is also stored in the arguments Bundle because onCreateView reads categoryId from
     * getArguments(), so the fragment needs these arguments before its view is created.
     */
    public HomeThirdFragment(String category_id) {
        this.categoryId = category_id;
        Bundle args = new Bundle();
        args.putString("category_id", category_id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_second, container, false);
        categoryId = getArguments().getString("category_id");

        mContext = getActivity();

        dbManager = new SmartIDDBManager(mContext);
        userInfo = dbManager.getUserInfoDB();

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));

        orderMap = new HashMap<String, String>();
        statusMap = new HashMap<String, String>();
        categoryMap = new HashMap<String, String>(); //category_name, category_id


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

        //status spinner
        ArrayList<String> arrayStatus = new ArrayList<String>();
        arrayStatus.add("모집상태");
        arrayStatus.add("모집예정");
        arrayStatus.add("모집중");
        arrayStatus.add("모집종료");
        // The first entry of each spinner maps to an empty string, which the request sends as "no
        // filter" for that field.
        statusMap.put("모집상태","");
        statusMap.put("모집예정","open");
        statusMap.put("모집중","on");
        statusMap.put("모집종료","close");
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayStatus);
        spStatus.setAdapter(statusAdapter);

        //order sppinner
        ArrayList<String> arrayOrder = new ArrayList<String>();
        arrayOrder.add("최신순");
        arrayOrder.add("마감일순");
        arrayOrder.add("인기순");
        // Labels map to the sort keys sent as order_key: creation time, end date, or popularity
        // count.
        orderMap.put("최신순","created_at");
        orderMap.put("마감일순","end_at");
        orderMap.put("인기순","popularity_count");

        ArrayAdapter<String> orderAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayOrder);
        spOrder.setAdapter(orderAdapter);

        //Category
        arrayCategory = new ArrayList<>();
        arrayCategory.add("분류전체");
        categoryMap.put("분류전체", ""); //value값 ""으로 들어감
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
        spCategory.setAdapter(categoryAdapter);

        spStatus.setOnItemSelectedListener(this);
        spOrder.setOnItemSelectedListener(this);
        spCategory.setOnItemSelectedListener(this);

        // Runs in parallel with the first list load; until it succeeds the category spinner offers
        // only the "all" entry.
        new requestCategoryDetailTask().execute();


        // Skips the initial load while an earlier list task of this fragment is still running.
        if (!now) {
            new requestSpecListTask().execute();
        }



        // The first check means the list has moved off the top and the second means it cannot
        // scroll further down, so a page that fits on screen without scrolling never triggers
        // paging.
        lvSpecListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //1. 가능한 내용이 남아있는 경우 && 2. 끝으로 스크롤한 경우
                if (lvSpecListView.canScrollVertically(-1) && !lvSpecListView.canScrollVertically(1)) {
                    //3. item 사이즈가 설정한 사이즈와 같은 경우
                    if ((itemSize == rowCount) && !now) {
                        // Advances before the task runs, since the task reads offset when it
                        // builds its request, e.g. 0 becomes 30 for the second page.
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
        // Resets even for the ignored startup callbacks, so any reload after a filter change
        // starts from the first page.
        offset = 0; //일단 초기화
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
     * Appends the next page to the current list; it relies on mAdapter having been created by an
     * earlier successful requestSpecListTask.
     */
    private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the request and cleared when the response arrives. Until then, the
            // scroll listener starts no further page.
            now = true;
            LogUtil.e("s", "도는중2");
        }

        protected Long doInBackground(String... urls) {

            SpecInputParam reqParam = new SpecInputParam();
            reqParam.setConnect_id(userInfo.getConnect_id()); //connect_id
            reqParam.setUser_id(userInfo.getId());
            reqParam.setSchool_id(userInfo.getSchool_id());
            reqParam.setOffset(offset + "");
            reqParam.setRowcount(rowCount + "");
            // Spinner labels are turned back into request values through the maps, so a label
            // missing from its map yields null for that field.
            reqParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            reqParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            reqParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
            // The posts endpoint path ends with the fragment's menu category id, while the
            // spinner's sub-category id goes in the parameters.
            String menu_type = Constant.URL_HOST + "/posts/menu/" + categoryId;
            SpecNetworkAdapter.requestSpec(menu_type, reqParam);
            return 0L;
        }

        protected void onPostExecute(Long result) {

            super.onPostExecute(result);

            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) { //200
                for (SpecInfo info : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
                    specItemList.add(info);
                }
                // Only the size of this page is kept, not the running total, so the next scroll
                // decides paging from the latest page alone.
                itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size();
                mAdapter.notifyDataSetChanged();
            } else {
                // The same page is asked for again at the next scroll to the end.
                offset = offset - rowCount;
            }
            now = false;
        }
    }

    //데이터 초기화 후 최신 데이터 받아오기 -< 기존 데이터 비워주어야 함
    private class requestSpecListTask extends AsyncTask<String, Integer, Long> {

        protected void onPreExecute() {
            super.onPreExecute();
            now = true;
            LogUtil.e("s", "도는중");
        }

        protected Long doInBackground(String... urls) {

            SpecInputParam reqParam = new SpecInputParam();
            reqParam.setConnect_id(userInfo.getConnect_id()); //connect_id
            reqParam.setUser_id(userInfo.getId());
            reqParam.setSchool_id(userInfo.getSchool_id());
            reqParam.setOffset(offset + "");
            reqParam.setRowcount(rowCount + "");
            reqParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            reqParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            reqParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
            String menu_type = Constant.URL_HOST + "/posts/menu/" + categoryId;
            SpecNetworkAdapter.requestSpec(menu_type, reqParam);
            return 0L;
        }


        @Override
        protected void onPostExecute(Long result) {

            super.onPostExecute(result);
            // On a failed response the previous list, adapter and empty-state view stay as they
            // were; only now is cleared.
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {

                String source_url = SpecNetworkAdapter.getSpecRequestOutInfo().getMeta().getSource_url();

                // A fresh list is created rather than cleared because the new SpecAdapter below
                // receives this list and later appends go into it.
                specItemList = new ArrayList<SpecInfo>();

                for (SpecInfo info : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
                    specItemList.add(info);
                }
                itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size(); //itemSize
                // The adapter gets source_url from the response's meta section together with the
                // new list.
                mAdapter = new SpecAdapter(mContext, specItemList, source_url);
                lvSpecListView.setAdapter(mAdapter);
                GridLayoutManager manager = new GridLayoutManager(mContext, 2);
                lvSpecListView.setLayoutManager(manager);
                mAdapter.notifyDataSetChanged();

                // The empty-state layout is shown only when a successful response returns no
                // posts.
                if (specItemList.size() != 0) {
                    layoutEmpty.setVisibility(View.GONE);
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }
            now = false;
        }
    }

    /**
     * Loads the sub-category names and ids that fill the category spinner and categoryMap.
     */
    private class requestCategoryDetailTask extends AsyncTask<String, Integer, Long> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Long doInBackground(String... urls) {

            BaseCommonParam reqParam = new BaseCommonParam();
            reqParam.setConnect_id(userInfo.getConnect_id());

            SpecNetworkAdapter.requestCategory(reqParam);
            return 0L;
        }


        @Override
        protected void onPostExecute(Long result) {

            super.onPostExecute(result);
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getCategoryRequestOutInfo().getCode())) {

                // Only the categories of the second data entry, index 1, are used for this
                // spinner.
                List<CategoryDetailInfo> detailList = SpecNetworkAdapter.getCategoryRequestOutInfo().getData().get(1).getCategories();

                for (CategoryDetailInfo info : detailList) {
                    String category_id = info.getCategory_id();
                    String category_name = info.getCategory_name();
                    arrayCategory.add(category_name);
                    // If two categories share a name, the spinner shows both but the map keeps the
                    // later id for both labels.
                    categoryMap.put(category_name, category_id);
                }
                // A new adapter is bound so the spinner shows the names appended after the initial
                // "all" entry.
                ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
                spCategory.setAdapter(categoryAdapter);
            }
        }
    }

}
