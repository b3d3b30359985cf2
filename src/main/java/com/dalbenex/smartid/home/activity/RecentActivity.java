/*
 * Shows the stored user's recent items in a two-column grid, or an empty-state layout when the
 * server returns none. onCreate loads the user from the local database, hides the empty layout and
 * starts requestRecentTask. The task is kept in a field so onDestroy can cancel it. The task shows
 * the progress dialog, sends the connect id and user id, and on success builds RecentAdapter. It
 * dismisses the dialog whatever the reply code.
 */
package com.dalbenex.smartid.home.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.adapter.RecentAdapter;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.entity.RecentInfo;
import com.dalbenex.smartid.home.entity.RecentInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class RecentActivity extends AppCompatActivity {
    private Context mContext = null;
    private SmartIDDBManager dbManager = null;
    private UserInfo userInfo;
    private ArrayList<RecentInfo> mItemList;
    private RecyclerView mListView;
    private LinearLayout layoutEmpty;
    private ImageView btnClose;
    private ProgressDialog progressDialog;
    /**
     * Held so onDestroy can reach the task started in onCreate.
     */
    private requestRecentTask requestTask;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        setContentView(R.layout.activity_recent);
        mContext = this;
        dbManager = new SmartIDDBManager(mContext);
        // Supplies the connect id and user id sent in the request, so it is loaded before the task
        // starts.
        userInfo = dbManager.getUserInfoDB();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));
        btnClose = findViewById(R.id.btn_close);
        layoutEmpty = findViewById(R.id.layout_empty);
        mListView = findViewById(R.id.recent_listview);
        // Hidden at start, so the empty layout appears only after a successful reply with no
        // items.
        layoutEmpty.setVisibility(View.GONE);
        requestTask = new requestRecentTask();
        requestTask.execute();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // A request still under way is dropped with the screen, and its dialog closed.
        requestTask.cancel(true);
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Back and the close button both come here, so the closing animation is set in one place.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    private class requestRecentTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Long doInBackground(String... strings) {
            RecentInputParam recentInputParam = new RecentInputParam();
            recentInputParam.setConnect_id(userInfo.getConnect_id());
            recentInputParam.setUser_id(userInfo.getId());

            // Blocking call on the background thread; SpecNetworkAdapter keeps the reply, and
            // onPostExecute reads it through getRecentRequestOutInfo.
            SpecNetworkAdapter.requestRecent(recentInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            // For any code other than HTTP_OK_CODE, neither the grid nor the empty layout is
            // shown.
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getRecentRequestOutInfo().getCode())) {
                String source_url = SpecNetworkAdapter.getRecentRequestOutInfo().getMeta().getSource_url();
                mItemList = new ArrayList<>();
                for (RecentInfo recentInfo : SpecNetworkAdapter.getRecentRequestOutInfo().getData()) {
                    mItemList.add(recentInfo);
                }
                // One or more items fill the grid; zero items show the empty layout instead.
                if (mItemList.size() != 0) {
                    layoutEmpty.setVisibility(View.GONE);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                    mListView.setLayoutManager(gridLayoutManager);
                    RecentAdapter adapter = new RecentAdapter(mContext, mItemList, source_url);
                    mListView.setAdapter(adapter);
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
            }
            // Reached on both branches, so the dialog shown in onPreExecute always closes once a
            // reply is handled.
            progressDialog.dismiss();
        }
    }
}
