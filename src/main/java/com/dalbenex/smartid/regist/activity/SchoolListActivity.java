/*
 * Lets the user search for a school by typing, then hands the tapped school back to the caller as
 * a result. onCreate loads the stored user record, binds an initially empty list to the ListView
 * and sets the click handler. onResume attaches a text watcher that starts a background search for
 * each non-empty edit, and onPause detaches it. The search stores its response in
 * RegistNetworkAdapter's static school-list field, and onPostExecute reads that field on the UI
 * thread to refill the adapter.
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
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.regist.adapter.RegistNetworkAdapter;
import com.dalbenex.smartid.regist.adapter.SchoolListAdapter;
import com.dalbenex.smartid.regist.entity.SchoolListInfo;
import com.dalbenex.smartid.regist.entity.SchoolListInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

public class SchoolListActivity extends AppCompatActivity {
    private Context mContext;
    private SchoolListAdapter mAdapter;
    private ArrayList<SchoolListInfo> schoolList;
    private ListView mListView;
    private EditText etSchoolName;
    private TextWatcher watcher;
    private UserInfo userInfo;
    private SmartIDDBManager dbManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);

        mContext = this;

        dbManager = new SmartIDDBManager(mContext);

        // Read once here; every search uses its connect id, so it has to be loaded before the
        // watcher can start a task.
        userInfo = dbManager.getUserInfoDB();

        mListView = findViewById(R.id.school_list);
        etSchoolName = findViewById(R.id.search_bar_text);

        /**
         adapter에 list를 이용한 custom데이터 연결
         */
        schoolList = new ArrayList<>();
        mAdapter = new SchoolListAdapter(schoolList, mContext, android.R.layout.simple_list_item_1);

        /**
         ListView에 adapter를 설정
         */
        mListView.setAdapter(mAdapter);

        // 항목 클릭 시 처리를 위한 리스너
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The extras come from mAdapter.getItem(position), which indexes the adapter's
            // currently shown list; RESULT_OK plus finish delivers them to whichever activity
            // started this one for a result.
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Bundle bundle = new Bundle();
                bundle.putString("school_name", mAdapter.getItem(position).getSchool_name());
                bundle.putString("school_code", mAdapter.getItem(position).getSchool_type_code());
                bundle.putString("school_id", mAdapter.getItem(position).getSchool_id());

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

        /** TextWatcher 값의 변화를 감지*/
        watcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // An empty field, for example after clearing the text, starts no request, so the
                // list keeps the last results instead of emptying.
                if (s.length() != 0) {
                    // Each non-empty edit starts its own task, so typing "abc" launches three
                    // searches; they all write the same static field, and each onPostExecute shows
                    // whatever that field holds when it runs.
                    new requestSchoolListTask().execute(s.toString());
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        // A new watcher is built on every resume and the previous one was removed in onPause, so
        // only one watcher is attached while the activity is in front.
        etSchoolName.addTextChangedListener(watcher);

    }

    @Override
    protected void onPause() {
        super.onPause();
        etSchoolName.removeTextChangedListener(watcher);
    }

    /**
     * Runs one school search off the main thread; its Long result is always 0 and unused, so the
     * outcome travels only through RegistNetworkAdapter's static field.
     */
    private class requestSchoolListTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Long doInBackground(String... params) {

            SchoolListInputParam schoolListInputParam = new SchoolListInputParam();

            schoolListInputParam.setQ(params[0]);
            schoolListInputParam.setConnect_id(userInfo.getConnect_id());

            // The response is stored only when non-null, so a failed call leaves the previous
            // response in the static field.
            RegistNetworkAdapter.requestSchoolList(schoolListInputParam);

            return 0l;
        }

        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            ArrayList<SchoolListInfo> list;
            // Null here means no search has succeeded yet; after a failed search the earlier
            // stored list is loaded again.
            if (RegistNetworkAdapter.getSchoolListRequestOutInfo() != null) {
                list = RegistNetworkAdapter.getSchoolListRequestOutInfo().getData();

                mAdapter.clear();

                for (SchoolListInfo item : list) {
                    mAdapter.add(item);
                }

                // Adapter에 데이터 준비됨을 알림
                mAdapter.notifyDataSetChanged();

            }

        }

    }



}
