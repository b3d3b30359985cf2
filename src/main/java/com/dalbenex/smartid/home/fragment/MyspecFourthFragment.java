/*
 * Shows the user's spec posts for one menu category in a two-column grid, filtered and sorted by
 * three spinners, and loads more posts when the user scrolls to the end. onCreateView builds the
 * spinners from label-to-value maps. It then starts two tasks: one loads the category names into
 * the category spinner, and one loads the first page. The scroll listener and the two list tasks
 * share the paging state in offset, rowCount, itemSize and now. A full load replaces the list and
 * the adapter, while a page load appends to that same list and needs an adapter from an earlier
 * successful full load. Each task reads its result in onPostExecute from SpecNetworkAdapter's
 * static getters, not from its own return value, which is always 0.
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

public class MyspecFourthFragment extends Fragment implements AdapterView.OnItemSelectedListener{

    private Context mContext = null;
    private SmartIDDBManager dbManager = null;

    private UserInfo userInfo;

    private ProgressDialog progressDialog;

    /*
   View
    */
    private LinearLayout layoutEmpty;
    /**
     * The three spinners choose category, recruiting status and sort order. Each list task reads
     * the selected labels and turns them into request values through the matching map.
     */
    private Spinner spCategory, spStatus, spOrder;

    /**
     * Each map turns a spinner label into the value sent in the request. The first label of each
     * filter spinner maps to an empty string.
     */
    private HashMap<String, String> categoryMap;
    private HashMap<String, String> statusMap;
    private HashMap<String, String> orderMap;

    private RecyclerView lvSpecListView;
    private SpecAdapter mAdapter;
    private ArrayList<SpecInfo> specItemList;
    private List<String> arrayCategory;
    private String stCateId;

    private RelativeLayout bgSpinner1, bgSpinner2, bgSpinner3;

    /**
     * offset is the index of the first row to request, and rowCount is the page size. For example,
     * the third page is asked for with offset 60 and rowcount 30, both sent as strings.
     */
    private int
            rowCount = 30,
            offset = 0;

    public String source_url;
    private String oldestPostId;

    private ArrayList<SpecInfo>
            contents_get,
            oldPost_get;

    /*
    리스트 아이템 갯수가 30개보다 작으면 맥스에 도달한것으로 간주하여 추가로 불러오지 않도록..
     */
    private int itemSize;

    /*
    추가 페이지 요청이 진행 중이면 true
     */
    private Boolean now = false;
    /**
     * Counts the selection callbacks to ignore. Only the first three onItemSelected calls are
     * counted; every later call reloads the list.
     */
    private int isFirstSelected = 0;

    public MyspecFourthFragment() {
    }

    /**
     * The category id is stored in the arguments bundle because onCreateView reads it from there,
     * not from the field. This means any instance shown here must carry a "category_id" argument.
     */
    public MyspecFourthFragment(String stCateId){
        this.stCateId = stCateId;
        Bundle args = new Bundle();
        args.putString("category_id", stCateId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myspec_first, container, false);
        // This overwrites the field with the argument value, so the id is the same whichever
        // constructor built the fragment.
        stCateId = getArguments().getString("category_id");
        mContext = getActivity();
        dbManager = new SmartIDDBManager(mContext);
        // userInfo must be non-null before the tasks run, because all three background steps read
        // its ids.
        userInfo = dbManager.getUserInfoDB();

        // View 관련
        layoutEmpty = view.findViewById(R.id.layout_empty);
        lvSpecListView = view.findViewById(R.id.spec_listview);
        // The empty view stays hidden until a full load returns zero items.
        layoutEmpty.setVisibility(View.GONE);


        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));

        /*
        Map 만들어 두고, 정렬 기준
         */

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

        specItemList = new ArrayList<>();

        ArrayList<String> arrayStatus = new ArrayList<>();
        arrayStatus.add("모집상태");
        arrayStatus.add("모집예정");
        arrayStatus.add("모집중");
        arrayStatus.add("모집종료");

        // For example, choosing "모집중" sends status_type "on", and the default label "모집상태" sends
        // "".
        statusMap.put("모집상태","");
        statusMap.put("모집예정","open");
        statusMap.put("모집중","on");
        statusMap.put("모집종료","close");

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayStatus);
        spStatus.setAdapter(statusAdapter);

        ArrayList<String> arrayOrder = new ArrayList<>();
        arrayOrder.add("최신순");
        arrayOrder.add("마감일순");
        arrayOrder.add("인기순");

        orderMap.put("최신순","created_at");
        orderMap.put("마감일순","end_at");
        orderMap.put("인기순","popularity_count");


        ArrayAdapter<String> orderAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayOrder);
        spOrder.setAdapter(orderAdapter);

        arrayCategory = new ArrayList<>();
        arrayCategory.add("분류전체");
        // The category spinner starts with only this entry. requestCategoryDetailTask appends the
        // server categories after it.
        categoryMap.put("분류전체","");
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
        spCategory.setAdapter(categoryAdapter);

        // All three spinners share this fragment as their listener, so a change in any of them
        // resets offset and reloads from the first page.
        spStatus.setOnItemSelectedListener(this);
        spOrder.setOnItemSelectedListener(this);
        spCategory.setOnItemSelectedListener(this);

        /*
      카테고리 리스트 불러오기
       */
        new requestCategoryDetailTask().execute();


        // now is only set by requestReSpecListTask, so at this point it is still false.
        if(!now){
            new requestSpecListTask().execute();
        }

        lvSpecListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /*
                아래로 더이상 스크롤 할 곳이 없다는 것을 확인
                 */

                if(lvSpecListView.canScrollVertically(-1) && !lvSpecListView.canScrollVertically(1) ) {
                    /*
                    이며 rowCount 와 현재 불러온 리스트 수가 동일할 때
                    즉, 아직 더 남아있을 가능성이 있을 때
                     */
                    if(itemSize == rowCount && now == false){
                        /*
                        offset 을 늘려주고, 실질 request 할 인터페이스 Task 실행.
                         */
                        offset = offset + rowCount;
                        new requestReSpecListTask().execute();
                    }
                }
            }
        });

        return view;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The reset happens even for ignored callbacks, so the next full load always starts at row
        // 0.
        offset = 0;
        if (isFirstSelected < 3) {
            isFirstSelected = isFirstSelected + 1;
        } else {
            new requestSpecListTask().execute();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Loads the page at the current offset and appends it to the list already shown.
     */
    private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This blocks a second page request while one is running. It is cleared in
            // onPostExecute whatever the code.
            now = true;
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

            // The URL ends with the user id and the menu category id. For example, user id 7 and
            // category "3" give URL_HOST + "/users/7/posts/menu/3".
            SpecNetworkAdapter.requestMySpec(Constant.URL_HOST + "/users/" + userInfo.getId() + "/posts/menu/" + stCateId, specInputParam);


            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {

                // Appending to specItemList updates the adapter's data only while mAdapter still
                // holds this same list object. That is the list the last full load created.
                for (SpecInfo info : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
                    specItemList.add(info);
                }

                // itemSize takes the size of this page alone, not the running total, because the
                // scroll check compares it with rowCount.
                itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size();
                mAdapter.notifyDataSetChanged();
            } else {
                // The same page is asked for again at the next scroll to the end.
                offset = offset - rowCount;
            }
            now = false;
        }
    }

    /**
     * Reloads the list from the current offset with the current spinner values and replaces the
     * grid's contents. It does not touch now.
     */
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

            // This uses the same request as the page task. The two tasks differ only in how they
            // use the result.
            SpecNetworkAdapter.requestMySpec(Constant.URL_HOST + "/users/" + userInfo.getId() + "/posts/menu/" + stCateId, specInputParam);
             return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            if (Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {

                // This local source_url comes from the response meta and is passed into the new
                // adapter.
                String source_url = SpecNetworkAdapter.getSpecRequestOutInfo().getMeta().getSource_url();

                // A new list is made here instead of clearing the old one, so the new adapter and
                // later page loads work on this list.
                specItemList = new ArrayList<>();

                for (SpecInfo info : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
                    specItemList.add(info);
                }
                // With a full first page of 30 rows, itemSize equals rowCount, and that allows the
                // next page request on scroll.
                itemSize = specItemList.size();

                // A new two-column layout manager and adapter are set on every successful full
                // load.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
                lvSpecListView.setLayoutManager(layoutManager);

                mAdapter = new SpecAdapter(mContext, specItemList,source_url);
                lvSpecListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // The empty view is only updated on success. A failed reload leaves both the grid
                // and the empty view as they were.
                if (specItemList.size() != 0) {
                    layoutEmpty.setVisibility(View.GONE);
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /*
    SpecNetworkAdapter - 카테고리 request Task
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
            if (Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getCategoryRequestOutInfo().getCode())) {

                // Only the categories of the first data element are used. If two categories share
                // a name, the spinner shows both, but the map keeps the id of the later one.
                for (CategoryDetailInfo info : SpecNetworkAdapter.getCategoryRequestOutInfo().getData().get(0).getCategories()) {
                    String cId = info.getCategory_id();
                    String cName = info.getCategory_name();

                    arrayCategory.add(cName);
                    categoryMap.put(cName,cId);

                }
                ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(mContext,
                        R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);

                // A new adapter is set so the spinner shows the names added to arrayCategory.
                spCategory.setAdapter(categoryAdapter);
            }
        }
    }
}
