/*
 * Shows a two-column grid of the user's posts under the category id given at creation. Three
 * spinners filter and sort the list, and more rows are paged in as the list is scrolled to the
 * end. onCreateView fills the spinners, then starts one task that loads the category choices and
 * one that loads the first page. Each task sends its request through SpecNetworkAdapter, then
 * reads the reply back from that class's getters in onPostExecute on the main thread. Any spinner
 * change after setup reloads from offset 0, and offset, itemSize and now are shared between the
 * two list loaders.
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

public class MyspecFifthFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    public MyspecFifthFragment() {
    }

    /**
     * Stores the category id both in the field and in the arguments Bundle; onCreateView reads it
     * back from the arguments, and that value goes into the request URL.
     */
    public MyspecFifthFragment(String cate_id) {
        this.stCateId = cate_id;
        Bundle args = new Bundle();
        args.putString("category_id", cate_id);
        setArguments(args);
    }

    private Context mContext;
    private RecyclerView lvSpecListView;
    private ProgressDialog progressDialog;
    private LinearLayout layoutEmpty;
    private RelativeLayout bgSpinner1;
    private RelativeLayout bgSpinner2;
    private RelativeLayout bgSpinner3;
    private ArrayList<SpecInfo> specItemList;
    private ArrayList<SpecInfo> contents_get;
    private ArrayList<SpecInfo> oldPost_get;
    public String source_url;
    private UserInfo userInfo;
    private SmartIDDBManager dbManager = null;

    private SpecAdapter mAdapter;
    /**
     * Page size sent as rowcount; only a reply with exactly this many rows allows the next page to
     * be requested.
     */
    private int rowCount = 30;
    /**
     * Row offset of the page being asked for; reset to 0 on each spinner selection and advanced by
     * rowCount for each extra page.
     */
    private int offset = 0;
    /**
     * Number of rows in the latest successful reply; it starts at 0, so no extra page can be asked
     * for until a full first page has loaded.
     */
    private int itemSize;
    /**
     * True only while a next-page task runs, so another scroll to the end does not start an
     * overlapping page request.
     */
    private Boolean now = false;
    private Spinner spCategory;
    private Spinner spStatus;
    private Spinner spOrder;
    /**
     * Labels shown by the category spinner; the first entry is added at setup and loaded category
     * names are appended after it.
     */
    private List<String> arrayCategory;
    /**
     * Each map turns a spinner label into the value sent to the server, so its keys must match the
     * spinner entries exactly.
     */
    private HashMap<String,String> orderMap;
    private HashMap<String,String> statusMap;
    private HashMap<String,String> categoryMap;
    /**
     * Counts the selection callbacks ignored during setup.
     */
    private int isFirstSelected = 0;
    private String stCateId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myspec_first, container, false);
        // The id is read from the arguments rather than the field, so it is still there when the
        // fragment is rebuilt from its saved arguments.
        stCateId = getArguments().getString("category_id");
        mContext = getActivity();
        dbManager = new SmartIDDBManager(mContext);

        userInfo = dbManager.getUserInfoDB();

        layoutEmpty = view.findViewById(R.id.layout_empty);
        lvSpecListView = view.findViewById(R.id.spec_listview);

        // Stays hidden until the first page reply shows whether there are any rows.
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

        specItemList = new ArrayList<>();

        //모집상태 셋팅
        List array = new ArrayList();
        array.add("모집상태");
        array.add("모집예정");
        array.add("모집중");
        array.add("모집종료");

        // Each label maps to the status_type value sent; the first, default label maps to an empty
        // string.
        statusMap.put("모집상태","");
        statusMap.put("모집예정","open");
        statusMap.put("모집중","on");
        statusMap.put("모집종료","close");

        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_default, R.id.spinner_text, array);
        spStatus.setAdapter(spinnerArrayAdapter);

        //정렬방식 셋팅
        array = new ArrayList();

        array.add("최신순");
        array.add("마감일순");
        array.add("인기순");

        // Maps each sort label to the order_key sent with the request.
        orderMap.put("최신순","created_at");
        orderMap.put("마감일순","end_at");
        orderMap.put("인기순","popularity_count");

        spinnerArrayAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_default, R.id.spinner_text, array);
        spOrder.setAdapter(spinnerArrayAdapter);

        //카테고리 셋팅
        arrayCategory = new ArrayList();
        arrayCategory.add("분류전체");
        // The remaining categories arrive later from requestCategoryDetailTask, which rebuilds
        // this spinner's adapter.
        categoryMap.put("분류전체","");

        spinnerArrayAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
        spCategory.setAdapter(spinnerArrayAdapter);

        spStatus.setOnItemSelectedListener(this);
        spOrder.setOnItemSelectedListener(this);
        spCategory.setOnItemSelectedListener(this);

        // Both loads start together and may finish in either order; the first page uses whatever
        // entries are selected at that moment, which during setup is each spinner's first entry.
        new requestCategoryDetailTask().execute();

        if (!now) {
            new requestSpecListTask().execute();
        }

        lvSpecListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // True only when the list can still scroll up but not down, so it has been
                // scrolled to the bottom; a list too short to scroll never pages.
                if (lvSpecListView.canScrollVertically(-1) && !lvSpecListView.canScrollVertically(1)) {
                    // A full last page suggests more rows. Example: the first page returns 30, so
                    // offset becomes 30 and rows from 30 on are asked for; if that returns 12,
                    // itemSize is 12 and paging stops.
                    if (itemSize == rowCount && !now) {
                            offset += rowCount;
                            new requestReSpecListTask().execute();
                    }
                }
            }
        });

        return view;
    }

    private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the background work so the scroll listener skips further page requests
            // until onPostExecute clears it.
            now = true;
        }

        @Override
        protected Long doInBackground(String... strings) {
            SpecInputParam param = new SpecInputParam();
            param.setConnect_id(userInfo.getConnect_id());
            param.setUser_id(userInfo.getId());
            param.setSchool_id(userInfo.getSchool_id());
            param.setOffset(offset+"");
            param.setRowcount(rowCount+"");
            // Spinner labels become server values through the maps; a label missing from its map
            // gives null.
            param.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            param.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            param.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));

            // The reply is not returned here; onPostExecute reads it from SpecNetworkAdapter's
            // getters.
            SpecNetworkAdapter.requestMySpec(Constant.URL_HOST + "/users/" + userInfo.getId() + "/posts/menu/"+stCateId, param);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);

            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {
                // Appends to the existing list and notifies mAdapter, which is set by then: paging
                // needs itemSize equal to rowCount, and before any paging only a successful
                // requestSpecListTask sets it.
                for (SpecInfo specItem : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
                    specItemList.add(specItem);
                }

                itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size();
                mAdapter.notifyDataSetChanged();
            } else {
                // The same page is asked for again at the next scroll to the end.
                offset = offset - rowCount;
            }
            // Cleared on success and on failure alike, so paging can resume.
            now = false;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, final View view, final int pos, long id) {
        // Every selection, including the ignored ones, restarts paging from the first row.
        offset = 0;
        // the first three calls come from the initial spinner setup
        if(isFirstSelected < 3) {
            isFirstSelected++;
        }else {
            // Reloads the first page with the current three selections, replacing the list.
            new requestSpecListTask().execute();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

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
            param.setOffset(offset+"");
            param.setRowcount(rowCount+"");
            param.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            param.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            param.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));

            SpecNetworkAdapter.requestMySpec(Constant.URL_HOST + "/users/" + userInfo.getId() + "/posts/menu/"+stCateId, param);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);

            // On any other code the previous list, adapter and empty view are left as they were.
            if (Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {
                // Source URL from the reply's meta, handed to SpecAdapter along with the rows.
                String source_url = SpecNetworkAdapter.getSpecRequestOutInfo().getMeta().getSource_url();
                // A new list, layout manager and adapter are built rather than clearing the old
                // list, so earlier results and appended pages are dropped.
                specItemList = new ArrayList<>();
                for (SpecInfo specItem : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {

                    specItemList.add(specItem);
                }
                // Read by the scroll listener: only a full first page of rowCount rows allows
                // paging.
                itemSize = specItemList.size();

                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
                lvSpecListView.setLayoutManager(mLayoutManager);
                mAdapter = new SpecAdapter(mContext, specItemList, source_url);
                lvSpecListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // The empty view is shown exactly when the reply had no rows.
                if(specItemList.size() != 0) {
                    layoutEmpty.setVisibility(View.GONE);
                }else{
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
        protected Long doInBackground(String... strings) {

            BaseCommonParam param = new BaseCommonParam();
            param.setConnect_id(userInfo.getConnect_id());

            SpecNetworkAdapter.requestCategory(param);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            CategoryInfo categoryInfo;
            if (Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getCategoryRequestOutInfo().getCode())) {
                // Only the category group at index 3 of the reply supplies the choices, so the
                // reply needs at least four groups.
                categoryInfo = SpecNetworkAdapter.getCategoryRequestOutInfo().getData().get(3);

                for (CategoryDetailInfo detailInfo : categoryInfo.getCategories()) {
                    String cate_code = detailInfo.getCategory_id();
                    String cate_name = detailInfo.getCategory_name();
                    // Names are appended after the first entry; a repeated name shows twice in the
                    // spinner, but the map keeps only the later id.
                    arrayCategory.add(cate_name);
                    categoryMap.put(cate_name,cate_code);
                }

                // A new adapter over the grown list replaces the old one; if the request fails,
                // the spinner keeps only its first entry.
                ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
                spCategory.setAdapter(spinnerArrayAdapter);
            }
        }
    }
}
