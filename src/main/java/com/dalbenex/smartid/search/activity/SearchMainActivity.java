/*
 * Builds the search landing screen: a horizontal strip of the newest specs and a four-column grid
 * of recommended keywords. onCreate reads the stored user from SmartIDDBManager and then starts
 * two AsyncTasks at once. Each task's doInBackground calls a static request method on a network
 * adapter. Its onPostExecute then reads the stored response back through that adapter's static
 * getter, so the two adapters' shared static state is the only path from the worker thread to the
 * UI thread. A list is bound only when the response code equals Constant.HTTP_OK_CODE. Tapping the
 * search field opens SearchRecentKeywordActivity, where typing actually happens.
 */
package com.dalbenex.smartid.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.entity.BaseCommonParam;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.adapter.ListViewDecoration;
import com.dalbenex.smartid.home.adapter.NewSpecAdapter;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.entity.NewSpecInfo;
import com.dalbenex.smartid.home.entity.SpecInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;
import com.dalbenex.smartid.search.adapter.KeywordAdapter;
import com.dalbenex.smartid.search.adapter.SearchNetworkAdapter;
import com.dalbenex.smartid.search.entity.KeywordInfo;

import java.util.ArrayList;

public class SearchMainActivity extends AppCompatActivity {

    // widget
    private RecyclerView lvNewListView;
    private RecyclerView lvKeywordListView;
    /**
     * Used only as a tap target that opens the recent-keyword screen; nothing is typed into it
     * here.
     */
    private TextView etSearch;

    /**
     * Filled only on a successful new-spec response, as a copy of the response entries.
     */
    private ArrayList<NewSpecInfo> newItemList;
    private ArrayList<KeywordInfo> keywordItemList;

    private Context mContext = null;
    private SmartIDDBManager dbManager = null;
    /**
     * Read once in onCreate; both background tasks read its ids from worker threads.
     */
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the enter animation; finish() sets the matching exit animation.
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        setContentView(R.layout.fragment_search);
        
        mContext = SearchMainActivity.this;
        dbManager = new SmartIDDBManager(mContext);
        userInfo = dbManager.getUserInfoDB();

        etSearch = findViewById(R.id.et_search);
        lvNewListView = findViewById(R.id.today_listview);
        lvKeywordListView = findViewById(R.id.recommend_searched);

        // 최신 스펙 불러오기
        requestNewSpecTask requestNewSpec = new requestNewSpecTask();
        // THREAD_POOL_EXECUTOR lets both requests run at the same time rather than one after the
        // other on AsyncTask's serial default. Either may finish first, and each binds only its
        // own RecyclerView.
        requestNewSpec.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // 키워드 불러오기
        requestKeywordTask requestKeyword = new requestKeywordTask();
        requestKeyword.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Set in onResume, so the listener is installed again on every return to this screen; each
        // call replaces the previous listener.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchRecentKeywordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Routes Back through the overridden finish() so the exit animation plays.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() to replace the default close transition with
        // end_enter/end_exit.
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    // 추천 키워드 불러오기
    private class requestKeywordTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... params) {
            // Only connect_id is sent for the keyword request.
            BaseCommonParam keywordInputInfo = new BaseCommonParam();
            keywordInputInfo.setConnect_id(userInfo.getConnect_id());
            // The response is not returned; the adapter keeps it, and onPostExecute reads it back
            // through getKeywordRequestOutInfo.
            SearchNetworkAdapter.requestKeyword(keywordInputInfo);

            // onPostExecute ignores this value.
            return 0L;
        }

        @Override
        protected void onPostExecute(Long aVoid) {
            super.onPostExecute(aVoid);

            // 성공
            if (Constant.HTTP_OK_CODE.equals(SearchNetworkAdapter.getKeywordRequestOutInfo().getCode())) {
                String source_url = SearchNetworkAdapter.getKeywordRequestOutInfo().getMeta().getSource_url();
                keywordItemList = new ArrayList<KeywordInfo>();

                // Copies the entries into a new list, so the grid holds a different list object
                // from the response.
                for (KeywordInfo keywordItemOutInfo : SearchNetworkAdapter.getKeywordRequestOutInfo().getData()) {
                    keywordItemList.add(keywordItemOutInfo);
                }

                // Four columns: for example, 10 keywords lay out as rows of 4, 4 and 2.
                GridLayoutManager manager = new GridLayoutManager(mContext, 4);
                lvKeywordListView.setLayoutManager(manager);
                // source_url from the response meta is passed along with the list.
                KeywordAdapter itemAdapter = new KeywordAdapter(mContext, keywordItemList, source_url);
                lvKeywordListView.setAdapter(itemAdapter);
            }
        }
    }

    // 최신 스펙 불러오기
    private class requestNewSpecTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... params) {
            // The new-spec request sends the connect id, user id and school id.
            SpecInputParam specInputInfo = new SpecInputParam();

            specInputInfo.setConnect_id(userInfo.getConnect_id());
            specInputInfo.setUser_id(userInfo.getId());
            specInputInfo.setSchool_id(userInfo.getSchool_id());
            // As with the keyword task, the response stays inside SpecNetworkAdapter and is read
            // back with getNewSpecRequestOutInfo.
            SpecNetworkAdapter.requestNewSpec(specInputInfo);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aVoid) {
            super.onPostExecute(aVoid);

            // 성공
            if (Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getNewSpecRequestOutInfo().getCode())) {
                String source_url = SpecNetworkAdapter.getNewSpecRequestOutInfo().getMeta().getSource_url();
                newItemList = new ArrayList<NewSpecInfo>();

                for (NewSpecInfo newSpecItemOutInfo : SpecNetworkAdapter.getNewSpecRequestOutInfo().getData()) {
                    newItemList.add(newSpecItemOutInfo);
                }

                // Horizontal and not reversed, so entries scroll left to right in response order.
                LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                lvNewListView.setLayoutManager(manager);
                NewSpecAdapter itemAdapter = new NewSpecAdapter(mContext, newItemList, source_url);
                lvNewListView.setAdapter(itemAdapter);
                // Added once per successful response, and this task runs once per onCreate.
                ListViewDecoration ListViewDecoration = new ListViewDecoration();
                lvNewListView.addItemDecoration(ListViewDecoration);
            }
        }
    }
}
