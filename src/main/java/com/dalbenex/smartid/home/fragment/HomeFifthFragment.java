/*
 * Shows a two-column grid of posts for one category id and lets the user filter and sort them with
 * three spinners. The list is fetched in pages of rowCount items through SpecNetworkAdapter, whose
 * results are read back through its getters in each task's onPostExecute rather than returned from
 * doInBackground. One task loads the first page and replaces the list, another appends the next
 * page when the user scrolls to the end, and a third fills the category spinner. The now flag
 * marks a running list request so that the initial load and scroll paging do not start another
 * one.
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

public class HomeFifthFragment extends Fragment implements AdapterView.OnItemSelectedListener {

  private RecyclerView lvSpecListView;
  private Context mContext = null;
  private Spinner spStatus;
  private Spinner spOrder;
  private Spinner spCategory;
  private UserInfo userInfo;
  private SmartIDDBManager dbManager = null;
  private ArrayList<SpecInfo> specItemList;
  private ArrayList<SpecInfo> contents_get;
  private ArrayList<SpecInfo> oldPost_get;
  private SpecAdapter mAdapter;
  private LinearLayout layoutEmpty;
  private ProgressDialog progressDialog;
  /**
   * Page size sent as rowcount; a returned page of exactly this size is taken to mean more pages
   * may exist.
   */
  private int rowCount = 30;
  /**
   * Start index of the next request: reset to 0 on any spinner change, raised by rowCount before a
   * scroll load, and lowered again if that load fails.
   */
  private int offset = 0;
  private Boolean now = false;
  private String oldestPostId;
  /**
   * Size of the last page received; compared with rowCount so that, for example, 30 items allow a
   * load at offset 30 while 12 items stop paging.
   */
  private int itemSize;
  public String source_url;
  private RelativeLayout bgSpinner1, bgSpinner2, bgSpinner3;
  /**
   * Each map turns a spinner label into the value sent to the server, looked up with the spinner's
   * selected item.
   */
  private HashMap<String, String> orderMap;
  private HashMap<String, String> statusMap;
  private HashMap<String, String> categoryMap;
  /**
   * Counts spinner callbacks up to 3; from then on every selection reloads the first page.
   */
  private int isFirstSelected = 0;
  private String categoryId;
  private List<String> arrayCategory;

  public HomeFifthFragment() {
  }

  /**
   * The category id is also put into the arguments, because a fragment recreated by the system is
   * built with the no-argument constructor and gets only its arguments back.
   */
  public HomeFifthFragment(String category_id)
  {
    this.categoryId = category_id;
    Bundle args = new Bundle();
    args.putString("category_id", category_id);
    setArguments(args);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_home_second, container, false);
    // Read from the arguments rather than relying on the field, so a recreated instance still has
    // the id.
    categoryId = getArguments().getString("category_id");
    mContext = this.getActivity();
    dbManager = new SmartIDDBManager(mContext);
    // The stored user supplies connect_id, user id and school id for every request below.
    userInfo = dbManager.getUserInfoDB();


    progressDialog = new ProgressDialog(mContext);
    progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));


    orderMap = new HashMap<>();
    statusMap = new HashMap<>();
    categoryMap = new HashMap<>();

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

    ArrayList<String> arrayStatus = new ArrayList<String>();
    arrayStatus.add("모집상태");
    arrayStatus.add("모집예정");
    arrayStatus.add("모집중");
    arrayStatus.add("모집종료");


    statusMap.put("모집상태", "");
    statusMap.put("모집예정", "open");
    statusMap.put("모집중", "on");
    statusMap.put("모집종료", "close");

    ArrayAdapter statusAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayStatus);
    spStatus.setAdapter(statusAdapter);


    ArrayList<String> arrayOrder = new ArrayList<String>();
    arrayOrder.add("최신순");
    arrayOrder.add("마감일순");
    arrayOrder.add("인기순");


    orderMap.put("최신순", "created_at");
    orderMap.put("마감일순", "end_at");
    orderMap.put("인기순", "popularity_count");

    ArrayAdapter orderAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayOrder);
    spOrder.setAdapter(orderAdapter);

    arrayCategory = new ArrayList<String>();
    arrayCategory.add("분류전체");

    // The category spinner starts with this one entry until requestCategoryDetailTask adds the
    // fetched categories.
    categoryMap.put("분류전체", "");

    ArrayAdapter categoryAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
    spCategory.setAdapter(categoryAdapter);


    // Each spinner reports its initial selection once laid out; the counter in onItemSelected
    // absorbs those reports so they do not trigger extra loads.
    spStatus.setOnItemSelectedListener(this);
    spOrder.setOnItemSelectedListener(this);
    spCategory.setOnItemSelectedListener(this);

    // With AsyncTask's default serial executor, the category request runs before the list request
    // started just below.
    new requestCategoryDetailTask().execute();



    if (!now) {
      new requestSpecListTask().execute();
    }


    lvSpecListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // True only when the list has scrolled away from the top and can go no further down, so a
        // list that fits on screen never loads more.
        if (lvSpecListView.canScrollVertically(-1) && !lvSpecListView.canScrollVertically(1)) {

          if (itemSize == rowCount) {
            if (!now) {

              // Offset is raised before the task starts so that doInBackground reads the new
              // value.
              offset = offset + rowCount;

              new requestReSpecListTask().execute();

            }
          }
        }
      }
    });


    return view;
  }


  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


    // Any new filter or order restarts paging from the first page.
    offset = 0;
    // the first three callbacks come from the initial spinner setup
    if (isFirstSelected < 3) {
      isFirstSelected++;
    } else {
      new requestSpecListTask().execute();
    }

  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }


  /**
   * Loads the first page and replaces the whole list, building a new adapter and layout manager
   * each time.
   */
  private class requestSpecListTask extends AsyncTask<String, Integer, Long> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      now = true;
    }

    @Override
    protected Long doInBackground(String... params) {

      SpecInputParam specInputParam = new SpecInputParam();
      specInputParam.setConnect_id(userInfo.getConnect_id());
      specInputParam.setUser_id(userInfo.getId());
      specInputParam.setSchool_id(userInfo.getSchool_id());
      // Offset and rowcount are sent as strings; the filter values come from the maps keyed by
      // each spinner's current label.
      specInputParam.setOffset("" + offset);
      specInputParam.setRowcount("" + rowCount);
      specInputParam.setOrder_key(orderMap.get(spOrder.getSelectedItem()));
      specInputParam.setStatus_type(statusMap.get(spStatus.getSelectedItem()));
      specInputParam.setCategory_id(categoryMap.get(spCategory.getSelectedItem()));

      // The response is kept by SpecNetworkAdapter and read through getSpecRequestOutInfo in
      // onPostExecute.
      SpecNetworkAdapter.requestSpec(Constant.URL_HOST + "/posts/menu/" + categoryId, specInputParam);

      return 0l;
    }

    @Override
    protected void onPostExecute(Long aLong) {
      super.onPostExecute(aLong);


      // On any other code the shown list and empty view are left as they were and only the now
      // flag is cleared.
      if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {

        String source_url = SpecNetworkAdapter.getSpecRequestOutInfo().getMeta().getSource_url();

        specItemList = new ArrayList<SpecInfo>();

        for (SpecInfo d : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
          specItemList.add(d);
        }

        itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size();
        // source_url from the response meta is passed to the adapter along with the items.
        mAdapter = new SpecAdapter(mContext, specItemList, source_url);
        lvSpecListView.setAdapter(mAdapter);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        lvSpecListView.setLayoutManager(gridLayoutManager);

        mAdapter.notifyDataSetChanged();

        // The empty layout appears only when the first page comes back with no items.
        if (specItemList.size() != 0) {
          layoutEmpty.setVisibility(View.GONE);
        } else {
          layoutEmpty.setVisibility(View.VISIBLE);
        }

      }
      // Cleared on success and on failure, so paging can resume after an error.
      now = false;
    }
  }

  /**
   * Appends the page at the current offset to the existing list and reuses the adapter built by
   * requestSpecListTask.
   */
  private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      now = true;
      LogUtil.e("s", "도는지2");
    }

    @Override
    protected Long doInBackground(String... params) {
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

      return 0l;
    }

    @Override
    protected void onPostExecute(Long aLong) {
      super.onPostExecute(aLong);


      if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {
        // Items go into the same list object the adapter holds, so notifyDataSetChanged is enough
        // to show them.
        for (SpecInfo d : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
          specItemList.add(d);
        }

        // A short page, for example 12 items against a rowCount of 30, stops further scroll loads.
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
   * Fetches categories and adds them to the category spinner after the default entry.
   */
  private class requestCategoryDetailTask extends AsyncTask<String, Integer, Long> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

    }

    @Override
    protected Long doInBackground(String... params) {

      BaseCommonParam param = new BaseCommonParam();
      // Only connect_id is sent for this request.
      param.setConnect_id(userInfo.getConnect_id());

      SpecNetworkAdapter.requestCategory(param);


      return 0l;
    }

    @Override
    protected void onPostExecute(Long aLong) {
      super.onPostExecute(aLong);


      if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getCategoryRequestOutInfo().getCode())) {

        // Uses the categories of the element at index 3 of the response data; each name becomes a
        // spinner entry and a map key for its id, so if a name occurs twice the spinner shows both
        // entries but the map keeps the later id.
        for (CategoryDetailInfo c : SpecNetworkAdapter.getCategoryRequestOutInfo().getData().get(3).getCategories()) {

          String c_id = c.getCategory_id();
          String c_name = c.getCategory_name();

          arrayCategory.add(c_name);
          categoryMap.put(c_name, c_id);

        }
        // A new adapter is set so the spinner shows the entries added to arrayCategory.
        ArrayAdapter categoryAdapter = new ArrayAdapter(mContext, R.layout.item_spinner_default, R.id.spinner_text, arrayCategory);
        spCategory.setAdapter(categoryAdapter);

      }
    }
  }


}
