/*
 * Lets the user search majors for one school and field and returns the chosen major. The school
 * code and field code come from the starting intent. While the screen is resumed, each non-empty
 * edit of the search text starts a background request. That request's result replaces the list's
 * contents. Tapping a row finishes with RESULT_OK and the major's name and id.
 */
package com.dalbenex.smartid.regist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.regist.adapter.MajorListAdapter;
import com.dalbenex.smartid.regist.adapter.RegistNetworkAdapter;
import com.dalbenex.smartid.regist.entity.MajorInfo;
import com.dalbenex.smartid.regist.entity.MajorRequestInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

public class MajorActivity extends AppCompatActivity {
    private Context mContext;
    private SmartIDDBManager dbManager = null;
    private UserInfo userInfo;

    private String stCode;
    private String stSchoolCode;

    private EditText etMajorName;
    private TextWatcher watcher;
    private ListView mListView;
    private MajorListAdapter mAdapter;
    /**
     * Backing list given to MajorListAdapter; later updates go through the adapter's clear and
     * add.
     */
    private ArrayList<MajorInfo> majorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major);

        mContext = this;
        dbManager = new SmartIDDBManager(mContext);
        userInfo = dbManager.getUserInfoDB();

        majorList = new ArrayList<>();

        mListView = findViewById(R.id.major_list);
        etMajorName = findViewById(R.id.search_bar_text);

        stCode = getIntent().getStringExtra("code");
        stSchoolCode = getIntent().getStringExtra("school_code");

        mAdapter = new MajorListAdapter(majorList, this, android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                Bundle bundle = new Bundle();
                // The item is read from the adapter, so it matches what the list currently shows
                // at that row.
                bundle.putString("major", mAdapter.getItem(which).getMajor_name());
                bundle.putString("major_id", mAdapter.getItem(which).getMajor_id());
                Intent intent = new Intent(mContext, UserRegistActivity.class);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        mListView.setTextFilterEnabled(true);

        watcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text sends no request and leaves the last results on screen.
                if (s.length() != 0) {
                    // Argument order matters: doInBackground reads the school code, the field code
                    // and then the query. AsyncTask.execute runs tasks one at a time in the order
                    // they start, so results are applied in typing order.
                    new requestMajorListTask().execute(stSchoolCode, stCode, s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        etMajorName.addTextChangedListener(watcher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each onResume adds a new watcher, and removing it here keeps a paused and resumed screen
        // at exactly one watcher.
        etMajorName.removeTextChangedListener(watcher);
    }

    private class requestMajorListTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... strings) {

            MajorRequestInputParam inputParam = new MajorRequestInputParam();
            // For school code S and field code F, the URL is URL_HOST followed by
            // "/majors/S/fields/F"; the search text goes in the parameter object.
            String requestUrl = Constant.URL_HOST + "/majors/" + strings[0] + "/fields/" + strings[1];
            inputParam.setQ(strings[2]);
            inputParam.setOffset("0");
            // Asks for up to 500 matches from offset 0; no further pages are requested.
            inputParam.setRowcount("500");
            inputParam.setConnect_id(userInfo.getConnect_id());

            RegistNetworkAdapter.requestMajor(requestUrl, inputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            ArrayList<MajorInfo> majorInfo = RegistNetworkAdapter.getMajorRequestOutInfo().getData();

            // Clearing first means the list shows only the latest response, even when it is empty.
            mAdapter.clear();

            for (MajorInfo item : majorInfo) {
                mAdapter.add(item);
            }

            mAdapter.notifyDataSetChanged();
        }
    }
}
