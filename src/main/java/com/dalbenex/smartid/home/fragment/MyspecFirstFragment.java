/*
 * Shows the signed-in user's posts in a two-column grid, filtered by status, order and category
 * spinners, and loads more pages as the list is scrolled to its end. onCreateView reads the user
 * from the local database, fills the spinners with fixed labels mapped to request values, then
 * starts a category load and a first-page load. Each task maps the selected spinner labels through
 * the label maps into request fields, calls SpecNetworkAdapter, and reads its stored result back
 * in onPostExecute. requestSpecListTask replaces the list and adapter, while requestReSpecListTask
 * appends to the same list; offset, itemSize and now are shared between the scroll listener and
 * these tasks.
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

public class MyspecFirstFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private ArrayList<SpecInfo> contents_get;
    /**
     * Maps each category label shown in spCategory to the category id sent in requests; the
     * default entry maps to an empty string.
     */
    private HashMap<String, String> categoryMap;
    private Spinner spCategory;
    private Spinner spStatus;
    private Spinner spOrder;
    /**
     * Maps order labels to the order_key values created_at, end_at and popularity_count.
     */
    private HashMap<String, String> orderMap;
    /**
     * Maps status labels to status_type values; the first label maps to an empty string.
     */
    private HashMap<String, String> statusMap;
    /**
     * Backs mAdapter: the first-page task replaces it and the paging task appends to it.
     */
    private ArrayList<SpecInfo> specItemList;
    private ArrayList<SpecInfo> oldPost_get;
    private Context mContext = null;
    public String source_url;
    private RecyclerView lvSpecListView;
    private RelativeLayout bgSpinner1;
    private RelativeLayout bgSpinner2;
    private RelativeLayout bgSpinner3;
    private SpecAdapter mAdapter;
    private ProgressDialog progressDialog;
    private UserInfo userInfo;
    private SmartIDDBManager dbManager = null;
    private LinearLayout layoutEmpty;
    private List<String> arrayCategory;
    /**
     * Page size sent as rowcount and also the step by which offset advances.
     */
    private int rowCount = 30;
    /**
     * Start index of the page to request; reset to 0 on every spinner change, and 60 after two
     * successful scroll loads.
     */
    private int offset = 0;
    /**
     * True while a paging request runs, so the scroll listener starts no second one.
     */
    private Boolean now = false;
    private String oldestPostId;
    /**
     * Counts the spinner callbacks fired by the initial selections.
     */
    private int isFirstSelected = 0;
    /**
     * Size of the last page received; paging continues only while it equals rowCount.
     */
    private int itemSize;

    public MyspecFirstFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_myspec_first, container, false);


        mContext = getActivity();


        dbManager = new SmartIDDBManager(mContext);
        // Read before any task starts, because every request takes connect_id and id from it.
        userInfo = dbManager.getUserInfoDB();




        layoutEmpty = rootView.findViewById(R.id.layout_empty);
        lvSpecListView = rootView.findViewById(R.id.spec_listview);
        layoutEmpty.setVisibility(View.GONE);

        this.progressDialog = new ProgressDialog(mContext);
        this.progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));


        orderMap = new HashMap<String, String>();
        statusMap = new HashMap<String, String>();
        categoryMap = new HashMap<String, String>();


        spCategory = rootView.findViewById(R.id.sp_category);
        spStatus = rootView.findViewById(R.id.sp_status);
        spOrder = rootView.findViewById(R.id.sp_order);

        lvSpecListView = rootView.findViewById(R.id.spec_listview);
        bgSpinner1 = rootView.findViewById(R.id.spinner_bg_1);
        bgSpinner2 = rootView.findViewById(R.id.spinner_bg_2);
        bgSpinner3 = rootView.findViewById(R.id.spinner_bg_3);
        specItemList = new ArrayList<>();


        // The category spinner stays hidden here, so its first entry remains selected and requests
        // send its empty category id.
        spCategory.setVisibility(View.INVISIBLE);
        bgSpinner1.setVisibility(View.INVISIBLE);

        List<String> arrayStatus = new ArrayList<>();
        arrayStatus.add("모집상태");
        arrayStatus.add("모집예정");
        arrayStatus.add("모집중");
        arrayStatus.add("모집종료");
        // Keys must match the list labels exactly, since the selected label is the lookup key.
        statusMap.put("모집상태", "");
        statusMap.put("모집예정", "open");
        statusMap.put("모집중", "on");
        statusMap.put("모집종료", "close");
        ArrayAdapter<String> adapterStatus = new ArrayAdapter<>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayStatus);
        spStatus.setAdapter(adapterStatus);


        List<String> arrayOrder = new ArrayList<>();
        arrayOrder.add("최신순");
        arrayOrder.add("마감일순");
        arrayOrder.add("인기순");
        orderMap.put("최신순", "created_at");
        orderMap.put("마감일순", "end_at");
        orderMap.put("인기순", "popularity_count");
        ArrayAdapter<String> adapterOrder = new ArrayAdapter<>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayOrder);
        spOrder.setAdapter(adapterOrder);


        arrayCategory = new ArrayList<>();
        arrayCategory.add("분류전체");
        // Server categories are appended after this default entry.
        categoryMap.put("분류전체", "");
        ArrayAdapter<String> adapterCategory = new ArrayAdapter<>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
        spCategory.setAdapter(adapterCategory);


        // All three spinners share this fragment as listener, so any change resets offset and
        // reloads.
        spStatus.setOnItemSelectedListener(this);
        spOrder.setOnItemSelectedListener(this);
        spCategory.setOnItemSelectedListener(this);

        // The first page is requested with the spinners' initial labels, so it uses the default
        // category.
        new requestCategoryDetailTask().execute();



        if (!now) {
            new requestSpecListTask().execute();
        }

        lvSpecListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when the list is at its bottom but not also at its top. With a full
                // first page of 30, reaching the end sets offset to 30 and loads items 30 to 59.
                if (lvSpecListView.canScrollVertically(-1) && !lvSpecListView.canScrollVertically(1)) {

                    // Another page is requested only when the last page loaded was exactly
                    // rowCount long. A shorter page means there are no more items.
                    if (itemSize == rowCount) {
                        if (!now) {
                            // Offset is advanced before the task starts so doInBackground reads
                            // the new value; a failed load rolls it back.
                            offset = offset + rowCount;
                            new requestReSpecListTask().execute();
                        }
                    }
                }
            }
        });

        return rootView;
    }


    /**
     * Fetches the category list for the user's connect id and adds it to the category spinner.
     */
    private class requestCategoryDetailTask extends AsyncTask<String, Integer, Long> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... params) {

            BaseCommonParam inParam = new BaseCommonParam();
            inParam.setConnect_id(userInfo.getConnect_id());

            SpecNetworkAdapter.requestCategory(inParam);

            return 0L;
        }


        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);


            // Categories are taken only from the first data element; a duplicate name appears
            // twice in the list but keeps only the last id in the map.
            if (Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getCategoryRequestOutInfo().getCode())) {


                for (CategoryDetailInfo categoryDetailInfo : SpecNetworkAdapter.getCategoryRequestOutInfo().getData().get(0).getCategories()) {
                    String category_id = categoryDetailInfo.getCategory_id();
                    String category_name = categoryDetailInfo.getCategory_name();
                    arrayCategory.add(category_name);
                    categoryMap.put(category_name, category_id);
                }

                // A new adapter over arrayCategory makes the spinner show the appended entries.
                ArrayAdapter<String> adapterCategory = new ArrayAdapter<>(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
                spCategory.setAdapter(adapterCategory);

            }

        }
    }


    /**
     * Loads the page at the current offset, normally 0, and replaces the displayed list.
     */
    private class requestSpecListTask extends AsyncTask<String, Integer, Long> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... params) {

            SpecInputParam inParam = new SpecInputParam();
            inParam.setConnect_id(userInfo.getConnect_id());
            inParam.setUser_id(userInfo.getId());
            inParam.setSchool_id(userInfo.getSchool_id());
            inParam.setOffset(offset + "");
            inParam.setRowcount(rowCount + "");
            // Each spinner's selected label is looked up in its map to get the value sent to the
            // server.
            inParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            inParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            inParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));

            // The request path is built from the host and the user id as /users/{id}/posts.
            SpecNetworkAdapter.requestMySpec(Constant.URL_HOST + "/users/" + userInfo.getId() + "/posts", inParam);

            return 0L;
        }


        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);


            if (Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {

                // This local source_url, not the field, is passed to the adapter.
                String source_url = SpecNetworkAdapter.getSpecRequestOutInfo().getMeta().getSource_url();
                // A fresh list drops pages loaded under earlier filter choices.
                specItemList = new ArrayList<>();

                for (SpecInfo spec : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
                    specItemList.add(spec);
                }
                itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size();


                // A new two-column grid manager and adapter are set on every first-page load.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                lvSpecListView.setLayoutManager(gridLayoutManager);
                mAdapter = new SpecAdapter(mContext, specItemList, source_url);
                lvSpecListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();


                // The empty-state layout is shown only when the page brought no items.
                if (specItemList.size() != 0)
                    layoutEmpty.setVisibility(View.GONE);
                else
                    layoutEmpty.setVisibility(View.VISIBLE);



            }
        }
    }



    /**
     * Loads the next page at the advanced offset and appends it to specItemList.
     */
    private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before background work, so scroll events during the request
            // start no further load.
            now = true;
        }

        @Override
        protected Long doInBackground(String... params) {

            SpecInputParam inParam = new SpecInputParam();
            inParam.setConnect_id(userInfo.getConnect_id());
            inParam.setUser_id(userInfo.getId());
            inParam.setSchool_id(userInfo.getSchool_id());
            inParam.setOffset(offset + "");
            inParam.setRowcount(rowCount + "");
            inParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
            inParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
            inParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));

            SpecNetworkAdapter.requestMySpec(Constant.URL_HOST + "/users/" + userInfo.getId() + "/posts", inParam);

            return 0L;
        }


        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);




            // The null-safe comparison treats a missing code as a failure.
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {


                // Items are added to the list mAdapter already holds, so notifyDataSetChanged
                // shows them without a new adapter.
                for (SpecInfo spec : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
                    specItemList.add(spec);
                }


                // A page shorter than rowCount, such as 12 items, stops further paging.
                itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size();
                mAdapter.notifyDataSetChanged();
            } else {
                // The same page is asked for again at the next scroll to the end.
                offset = offset - rowCount;
            }
            // Cleared on both success and failure, so the next scroll to the end can load again.
            now = false;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Any selection change restarts paging from the first page.
        offset = 0;
        // The first three callbacks come from the initial selection of the three spinners
        if (isFirstSelected < 3) {
            isFirstSelected++;
        } else {
            // From the fourth callback on, after isFirstSelected has counted 1, 2, 3, each
            // selection reloads and replaces the list.
            new requestSpecListTask().execute();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
