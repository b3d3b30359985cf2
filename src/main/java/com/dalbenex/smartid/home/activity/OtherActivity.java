/*
 * Shows a two-column grid of items from one server menu for the user stored in the local database,
 * loaded once when the screen opens. onCreate loads the user and starts requestSpecListTask. That
 * task posts to a fixed menu path with a fixed category id and one page from offset 0, then builds
 * SpecAdapter from the reply. Back and the close button both end in finish, which applies the
 * closing animation.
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
import com.dalbenex.smartid.home.adapter.SpecAdapter;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.entity.SpecInfo;
import com.dalbenex.smartid.home.entity.SpecInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class OtherActivity extends AppCompatActivity {
    private Context mContext = null;
    private SmartIDDBManager dbManager = null;
    private UserInfo userInfo;

    private RecyclerView mListView;
    private ImageView btnClose;

    private SpecAdapter mAdapter;
    private ProgressDialog progressDialog;
    public String source_url;

    private ArrayList<SpecInfo> specItemList;
    /**
     * Sent as rowcount; no code in this class changes offset, so only the first page of up to 30
     * items is requested.
     */
    private int rowCount = 30;
    private int offset
            = 0;
    private int itemSize;

    /**
     * Set while the request runs; onPostExecute clears it only when the reply code is
     * HTTP_OK_CODE.
     */
    private Boolean now = false;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        getWindow().setEnterTransition(null);
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

        setContentView(R.layout.activity_other);
        mContext = this;
        dbManager = new SmartIDDBManager(mContext);
        // Supplies the connect id, user id and school id sent in the request, so it is loaded
        // before the task starts.
        userInfo = dbManager.getUserInfoDB();
        mListView = findViewById(R.id.now_listview);
        btnClose = findViewById(R.id.btn_close);
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));
        requestSpecListTask requestSpecListTask = new requestSpecListTask();
        requestSpecListTask.execute();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private class requestSpecListTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            now = true;
            LogUtil.e("s", "도는중");
        }

        @Override
        protected Long doInBackground(String... strings) {
            SpecInputParam specInputParam = new SpecInputParam();
            specInputParam.setConnect_id(userInfo.getConnect_id());
            specInputParam.setUser_id(userInfo.getId());
            specInputParam.setSchool_id(userInfo.getSchool_id());
            specInputParam.setOffset(offset + "");
            specInputParam.setRowcount(rowCount + "");
            specInputParam.setOrder_key("created_at");
            specInputParam.setCategory_id("20");

            // The target path is passed in with the parameters; SpecNetworkAdapter keeps the
            // reply, and onPostExecute reads it through getSpecRequestOutInfo.
            SpecNetworkAdapter.requestSpec(Constant.URL_HOST + "/posts/menu/4", specInputParam);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            // For any code other than HTTP_OK_CODE no adapter is attached, so the grid stays
            // empty.
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSpecRequestOutInfo().getCode())) {
                String source_url = SpecNetworkAdapter.getSpecRequestOutInfo().getMeta().getSource_url();
                specItemList = new ArrayList<>();
                for (SpecInfo specInfo : SpecNetworkAdapter.getSpecRequestOutInfo().getData()) {
                    specItemList.add(specInfo);
                }
                itemSize = SpecNetworkAdapter.getSpecRequestOutInfo().getData().size();

                // The adapter gets the source_url taken from the reply's meta, not the public
                // field of the same name.
                mAdapter = new SpecAdapter(mContext, specItemList, source_url);
                mListView.setAdapter(mAdapter);
                // Two items per row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                mListView.setLayoutManager(gridLayoutManager);
                mAdapter.notifyDataSetChanged();

                now = false;
            }

        }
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


}
