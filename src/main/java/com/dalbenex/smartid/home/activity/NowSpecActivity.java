/*
 * Shows a two-column grid of items fetched page by page from the server for the user stored in the
 * local database. onCreate loads that user and starts requestNowSpecListTask for the first page.
 * Scrolling to the bottom starts requestReSpecListTask, which appends the next page to the same
 * list and adapter. Both tasks share offset, rowCount, itemSize and the now flag held by the
 * activity. Each task reads its reply back through SpecNetworkAdapter's static getters once
 * doInBackground has returned.
 */
package com.dalbenex.smartid.home.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.utils.LogUtil;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.adapter.NowSpecAdapter;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.entity.NowSpecInfo;
import com.dalbenex.smartid.home.entity.NowSpecInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class NowSpecActivity extends AppCompatActivity {
    private Context mContext = null;
    private SmartIDDBManager dbManager = null;
    private UserInfo userInfo;

    private RecyclerView mListView;
    private ImageView btnClose;

    private NowSpecAdapter mAdapter;
    private ProgressDialog progressDialog;
    public String source_url;

    private ArrayList<NowSpecInfo> specItemList;

    /**
     * Page size, sent as rowcount. It is also the number itemSize is compared against to decide
     * whether another page may exist.
     */
    private int rowCount = 30;
    /**
     * Index of the first row of the page to fetch. It starts at 0 and rises by rowCount before
     * each next-page request: 0, 30, 60 and so on.
     */
    private int offset
            = 0;
    /**
     * Count of items in the page received last. A page shorter than rowCount, for example 12 of
     * 30, stops the scroll listener from requesting more.
     */
    private int itemSize;

    /**
     * True from a task's onPreExecute until its onPostExecute, so the scroll listener cannot start
     * a second request while one is running.
     */
    private Boolean now = false;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        setContentView(R.layout.activity_new);
        mContext = this;
        dbManager = new SmartIDDBManager(mContext);
        // The user's connect id, user id and school id go into every request, so this must be
        // loaded before the first task starts.
        userInfo = dbManager.getUserInfoDB();
        mListView = findViewById(R.id.now_listview);
        btnClose = findViewById(R.id.btn_close);

        // One dialog is shared by both tasks; each shows it before its request and dismisses it
        // after, whatever the reply.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));
        requestNowSpecListTask requestNowSpecListTask = new requestNowSpecListTask();
        requestNowSpecListTask.execute();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // load the next page once the bottom is reached and the last page was full
                if (mListView.canScrollVertically(-1) && !mListView.canScrollVertically(1) && itemSize == rowCount && !now) {
                    // Raised before the task runs because doInBackground reads the field; going
                    // from 30 to 60 fetches rows 60 to 89.
                    offset = offset + rowCount;
                    requestReSpecListTask requestReSpecListTask = new requestReSpecListTask();
                    requestReSpecListTask.execute();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Back and the close button both end here, so the closing animation is set in one place.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    /**
     * Loads the first page and creates mAdapter and specItemList. It must finish before
     * requestReSpecListTask runs, because that task appends to this list and notifies this
     * adapter.
     */
    private class requestNowSpecListTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            now = true;
            progressDialog.show();
        }

        @Override
        protected Long doInBackground(String... strings) {

            NowSpecInputParam nowSpecInputParam = new NowSpecInputParam();
            nowSpecInputParam.setConnect_id(userInfo.getConnect_id());
            nowSpecInputParam.setUser_id(userInfo.getId());
            nowSpecInputParam.setSchool_id(userInfo.getSchool_id());
            nowSpecInputParam.setOffset(offset + "");
            nowSpecInputParam.setRowcount(rowCount + "");
            nowSpecInputParam.setOrder_key("created_at");

            // Blocking call on the background thread; SpecNetworkAdapter keeps the reply, and
            // onPostExecute reads it on the main thread.
            SpecNetworkAdapter.requestNowSpec(nowSpecInputParam);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            // Only a reply with HTTP_OK_CODE builds the grid; any other code leaves it empty,
            // though now is still cleared and the dialog closed below.
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getNowSpecRequestOutInfo().getCode())) {
                // This local source_url, not the public field of the same name, is what the
                // adapter receives.
                String source_url = SpecNetworkAdapter.getNowSpecRequestOutInfo().getMeta().getSource_url();
                specItemList = new ArrayList<>();
                for (NowSpecInfo nowSpecInfo : SpecNetworkAdapter.getNowSpecRequestOutInfo().getData()) {
                    specItemList.add(nowSpecInfo);
                }
                itemSize = SpecNetworkAdapter.getNowSpecRequestOutInfo().getData().size();

                mAdapter = new NowSpecAdapter(mContext, specItemList, source_url);
                mListView.setAdapter(mAdapter);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                mListView.setLayoutManager(gridLayoutManager);
                mAdapter.notifyDataSetChanged();
            }
            now = false;
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches the page at the current offset and adds it to the existing list, so the grid grows
     * without a new adapter.
     */
    private class requestReSpecListTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            now = true;
            LogUtil.e("s","도는중2");
            progressDialog.show();
        }

        @Override
        protected Long doInBackground(String... strings) {

            NowSpecInputParam nowSpecInputParam = new NowSpecInputParam();
            nowSpecInputParam.setConnect_id(userInfo.getConnect_id());
            nowSpecInputParam.setUser_id(userInfo.getId());
            nowSpecInputParam.setSchool_id(userInfo.getSchool_id());
            nowSpecInputParam.setOffset(offset + "");
            nowSpecInputParam.setRowcount(rowCount + "");
            nowSpecInputParam.setOrder_key("created_at");

            SpecNetworkAdapter.requestNowSpec(nowSpecInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getNowSpecRequestOutInfo().getCode())) {
                for (NowSpecInfo nowSpecInfo : SpecNetworkAdapter.getNowSpecRequestOutInfo().getData()) {
                    specItemList.add(nowSpecInfo);
                }
                // Setting itemSize here decides whether the next scroll to the end may request
                // again.
                itemSize = SpecNetworkAdapter.getNowSpecRequestOutInfo().getData().size();

                mAdapter.notifyDataSetChanged();
            } else {
                // The same page is asked for again at the next scroll to the end.
                offset = offset - rowCount;
            }
            now = false;
            progressDialog.dismiss();
        }
    }
}
