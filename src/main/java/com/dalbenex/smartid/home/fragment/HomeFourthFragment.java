/*
 * Shows one category's posts in a two-column grid with three filter spinners (status, order and
 * category) and loads the posts from the server one page at a time. onCreateView fills the
 * spinners and starts two requests: one adds category choices, the other loads the first page. A
 * spinner change reloads from page one, and scrolling to the bottom appends the next page. Both
 * list tasks build a SpecInputParam from offset, rowCount and the spinner labels, send it through
 * SpecNetworkAdapter, and read the reply back through its getters in onPostExecute on the UI
 * thread. The now flag marks a list request under way and gates paging.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class HomeFourthFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private Context mContext = null;
    private SmartIDDBManager dbManager = null;

    private Spinner spOrder;
    private Spinner spCategory;
    private Spinner spStatus;

    /**
     * Maps each order label shown in spOrder to the order_key sent with a list request.
     */
    private HashMap<String, String> orderMap;

    private ArrayList<SpecInfo> specItemList;

    /**
     * Maps each status label shown in spStatus to the status_type sent with a list request.
     */
    private HashMap<String, String> statusMap;
    private SpecAdapter mAdapter;
    private RecyclerView lvSpecListView;

    /**
     * Starts with the all-categories label mapped to an empty string; requestCategoryDetailTask
     * adds one name-to-id pair per server category.
     */
    private HashMap<String, String> categoryMap;

    /**
     * Page size: each request asks for rowCount posts starting at offset, so with the default of
     * 30 successive pages start at 0, 30, 60 and so on.
     */
    private int rowCount = 30;
    private int offset = 0;
    // 마지막 요청으로 받은 게시물 갯수
    private int itemSize;

    private List<String> arrayCategory;
    private RelativeLayout bgSpinner1;
    private RelativeLayout bgSpinner2;
    private RelativeLayout bgSpinner3;

    private ProgressDialog progressDialog;
    private UserInfo userInfo;

    /**
     * True from a list task's onPreExecute until its onPostExecute, both on the UI thread; the
     * scroll listener starts no page while it is set.
     */
    private Boolean now = false;

    public String source_url;

    private LinearLayout layoutEmpty;

    /**
     * Counts the selection callbacks that onItemSelected skips; once it reaches 3, every later
     * selection reloads the list.
     */
    private int isFirstSelected = 0;

    /**
     * Category whose posts are listed; it is appended to the request path.
     */
    private String categoryId;

    public HomeFourthFragment() {
    }

    /**
     * Also stores the id in the arguments, which onCreateView reads back, so the value is kept
     * when the system recreates the fragment through the no-argument constructor.
     */
    public HomeFourthFragment(String category_id) {
        this.categoryId = category_id;
        Bundle args = new Bundle();
        args.putString("category_id", category_id);
        setArguments(args);
    }

    private ArrayList<SpecInfo> oldPost_get, contents_get;
    private String oldestPostId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home_second, container, false);
        categoryId = getArguments().getString("category_id");
        mContext = getActivity();
        dbManager = new SmartIDDBManager(mContext);
        userInfo = dbManager.getUserInfoDB();


        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));

        orderMap = new HashMap<String, String>();
        statusMap = new HashMap<String, String>();
        categoryMap = new HashMap<String, String>();

        spCategory = v.findViewById(R.id.sp_category);
        spStatus = v.findViewById(R.id.sp_status);
        spOrder = v.findViewById(R.id.sp_order);
        lvSpecListView = v.findViewById(R.id.spec_listview);
        layoutEmpty = v.findViewById(R.id.layout_empty);
        layoutEmpty.setVisibility(View.GONE);
        bgSpinner1 = v.findViewById(R.id.spinner_bg_1);
        bgSpinner2 = v.findViewById(R.id.spinner_bg_2);
        bgSpinner3 = v.findViewById(R.id.spinner_bg_3);

        specItemList = new ArrayList<SpecInfo>();


        // Status labels in display order: the first maps to an empty string, the others to server
        // status codes, so selecting "모집중" sends "on".
        List<String> arrayStatus = new ArrayList<>();
        arrayStatus.add("모집상태");
        arrayStatus.add("모집예정");
        arrayStatus.add("모집중");
        arrayStatus.add("모집종료");
        statusMap.put("모집상태", "");
        statusMap.put("모집예정", "open");
        statusMap.put("모집중", "on");
        statusMap.put("모집종료", "close");
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(mContext,
                R.layout.item_spinner_default, R.id.spinner_text, arrayStatus);
        spStatus.setAdapter(statusAdapter);

        // Order labels map to the post fields created_at, end_at and popularity_count.
        List<String> arrayOrder = new ArrayList<>();
        arrayOrder.add("최신순");
        arrayOrder.add("마감일순");
        arrayOrder.add("인기순");
        orderMap.put("최신순", "created_at");
        orderMap.put("마감일순", "end_at");
        orderMap.put("인기순", "popularity_count");
        ArrayAdapter<String> orderAdapter = new ArrayAdapter<>(mContext,
                R.layout.item_spinner_default, R.id.spinner_text, arrayOrder);
        spOrder.setAdapter(orderAdapter);

        // Holds only the all-categories entry until requestCategoryDetailTask appends the server's
        // categories to this same list.
        arrayCategory = new ArrayList<>();
        arrayCategory.add("분류전체");
        categoryMap.put("분류전체", "");
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(mContext,
                R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
        spCategory.setAdapter(categoryAdapter);

        // All three spinners share this fragment as their listener, so the first callback from
        // each one counts toward isFirstSelected.
        spStatus.setOnItemSelectedListener(this);
        spOrder.setOnItemSelectedListener(this);
        spCategory.setOnItemSelectedListener(this);


        // Runs independently of the list request, which reaches categoryMap only through the
        // category spinner's current label.
        new requestCategoryDetailTask().execute();


        // 최초 화면 시작 후 게시물 리스트 요청
        if (!now) {
            new requestSpecListTask().execute();
        }

        // 리사이클러뷰 스크롤 리스너
        lvSpecListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Besides being at the end of the list, paging needs the last reply to have filled
                // a whole page and no list request to be under way. For example, a reply of 12
                // posts out of 30 makes itemSize 12, which ends paging.
                if (lvSpecListView.canScrollVertically(-1) && !lvSpecListView.canScrollVertically(1)) {
                    // canScrollVertically(1)이 false이면 스크롤이 최하단, canScrollVertically(-1)이 true이면 최상단이 아님 -> 무한스크롤
                    if (itemSize == rowCount && !now) {
                        // Advances by one page before the request, for example from 30 to 60; the
                        // task steps it back when the reply is not OK.
                        offset = offset + rowCount;
                        new requestReSpecListTask().execute();
                    }
                }
            }
        });

        return v;
    }

    // 스피너 아이템이 선택된 이벤트의 리스너
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // 스피너 클릭시 선택한 카테고리만 필터링
        offset = 0; //RecyclerView에서 스피너 선택시 질의를 처음부터 해야하므로 offset을 0으로 초기화
        // offset is reset above even for skipped callbacks. After three callbacks, each selection
        // requests the first page again with the new filters.
        if (isFirstSelected < 3) {
            // 첫 선택 시 게시물이 중복해서 업데이트 되므로 1,2,3번째 선택 시는 일단 무시.
            isFirstSelected++;
        } else {
            new requestSpecListTask().execute();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

        // 다음 게시물을 리스트에 추가하는 리퀘스트 태스크
        private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // now is set on the UI thread before the request runs, so a further scroll event
                // sees the request as running. It is cleared when the response arrives.
                now = true;
                LogUtil.e("s","도는지2");
            }

            @Override
            protected Long doInBackground(String... params) {

                // Builds the same parameters as the first-page task, but with the advanced offset,
                // so the server is asked for the following page.
                SpecInputParam mainItemInfo = new SpecInputParam();
                mainItemInfo.setConnect_id(userInfo.getConnect_id());
                mainItemInfo.setUser_id(userInfo.getId());
                mainItemInfo.setSchool_id(userInfo.getSchool_id());
                mainItemInfo.setOffset(offset + "");
                mainItemInfo.setRowcount(rowCount + "");
                // Spinner labels become request values through the maps; a label missing from a
                // map gives null.
                mainItemInfo.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
                mainItemInfo.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
                mainItemInfo.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
                SpecNetworkAdapter.requestSpec(Constant.URL_HOST + "/posts/menu/" + categoryId, mainItemInfo);

                return 0L;
            }

            @Override
            protected void onPostExecute(Long result) {
                super.onPostExecute(result);
                // On an OK reply the new posts are appended to the list the adapter already shows,
                // so this relies on the adapter created by requestSpecListTask.
                if (Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {
                    for (SpecInfo item : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
                        specItemList.add(item);
                    }

                    // Stores the size of this page; the scroll listener compares it with rowCount
                    // to decide whether another page may exist.
                    itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size();
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The same page is asked for again at the next scroll to the end.
                    offset = offset - rowCount;
                }
                // Cleared on both outcomes so the next scroll to the end can request again.
                now = false;

            }
        }

    /**
     * Loads the first page (offset 0 after a spinner change) and replaces the list that was shown.
     */
    private class requestSpecListTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the request so the scroll listener does not page while this load runs.
            now = true;
            LogUtil.e("s","도는지");
        }

        @Override
        protected Long doInBackground(String... params) {

            SpecInputParam mainItemInfo = new SpecInputParam();
            mainItemInfo.setConnect_id(userInfo.getConnect_id());
            mainItemInfo.setUser_id(userInfo.getId());
            mainItemInfo.setSchool_id(userInfo.getSchool_id());
            mainItemInfo.setOffset(offset + "");
            mainItemInfo.setRowcount(rowCount + "");
            mainItemInfo.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            mainItemInfo.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            mainItemInfo.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));
            // Same endpoint as the paging task, so the two differ only in offset and in how the
            // reply is applied.
            SpecNetworkAdapter.requestSpec(Constant.URL_HOST + "/posts/menu/" + categoryId, mainItemInfo);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            // When the reply code is not OK the screen is left unchanged and only now is cleared
            // below.
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {
                String source_url = SpecNetworkAdapter.getSpecRequestOutInfo().getMeta().getSource_url();
                // A fresh list and a fresh adapter replace the old ones, which drops posts from
                // earlier filters or pages; requestReSpecListTask then appends to this new list.
                specItemList = new ArrayList<SpecInfo>();

                for (SpecInfo item : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
                    specItemList.add(item);
                }
                itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size();

                // The source_url from the reply's meta is passed to the adapter together with the
                // posts.
                mAdapter = new SpecAdapter(mContext, specItemList, source_url);
                lvSpecListView.setAdapter(mAdapter);
                // Lays the posts out two per row.
                GridLayoutManager manager = new GridLayoutManager(mContext, 2);
                lvSpecListView.setLayoutManager(manager);
                mAdapter.notifyDataSetChanged();

                // The empty layout is shown only when the first page has no posts.
                if (specItemList.size() != 0) {
                    layoutEmpty.setVisibility(View.GONE);
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }
            now = false;

        }
    }

    /* Category Detail Task */
    private class requestCategoryDetailTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... params) {
            // Only the connect id is sent with the category request.
            BaseCommonParam mainItemInfo = new BaseCommonParam();
            mainItemInfo.setConnect_id(userInfo.getConnect_id());
            SpecNetworkAdapter.requestCategory(mainItemInfo);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getCategoryRequestOutInfo().getCode())) {
                // Takes the categories of the reply's data entry at index 2; each category name
                // becomes a spinner label that maps to its id.
                for (CategoryDetailInfo item : SpecNetworkAdapter.getCategoryRequestOutInfo().getData().get(2).getCategories()) {
                    String categoryId = item.getCategory_id();
                    String categoryName = item.getCategory_name();
                    arrayCategory.add(categoryName);
                    categoryMap.put(categoryName, categoryId);
                }
                // Spinner Adapter
                ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(mContext,
                        R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
                // A new adapter over the enlarged list is set so that the spinner shows the added
                // names.
                spCategory.setAdapter(categoryAdapter);
            }
        }
    }
}
