/*
 * Lets the user type a query and shows their search history. History is a JSON array string stored
 * under RECENT_SEARCH_PREF in the default SharedPreferences file. The current query goes into the
 * separate SEARCH_PREF preferences file, and the source URL entry is blanked. An accepted query is
 * appended to history, both preference values are written, and SearchResultActivity is started.
 * onResume rebuilds the list and its adapter from preferences each time, so it also shows entries
 * that the result screen appended. Delete-all wipes the whole default preferences file and hides
 * its own button.
 */
package com.dalbenex.smartid.search.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.regist.entity.UserInfo;
import com.dalbenex.smartid.search.adapter.RecentSearchAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchRecentKeywordActivity extends AppCompatActivity {

    // widget
    private TextView btnSearch;
    /**
     * Query box; only its IME search action triggers a search.
     */
    private EditText etSearch;
    /**
     * Delete-all button, visible only while history has at least one entry.
     */
    private Button btnDelete;
    private RecyclerView mListView;

    // data
    private ArrayList<String> mItemList;
    private RecentSearchAdapter mAdapter;
    private Context mContext;

    private UserInfo userInfo;
    private SmartIDDBManager dbManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animation ids open this screen with no transition; finish() closes it the same way.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_search_recentkeyword);

        mContext = SearchRecentKeywordActivity.this;
        dbManager = new SmartIDDBManager(mContext);
        userInfo = dbManager.getUserInfoDB();

        mListView = findViewById(R.id.recent_search_listview);
        etSearch = findViewById(R.id.et_search);
        btnSearch = findViewById(R.id.btn_search);
        btnDelete = findViewById(R.id.all_delete);

        // Despite the name, this button only closes the screen without searching.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled and consumed; other actions return
                // false so the default handling runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String etNewStr = etSearch.getText().toString();

                    // A query shorter than two characters shows a toast and stores nothing, but
                    // the action is still consumed.
                    boolean isChecked = checkSearchText(etNewStr);
                    if (isChecked) {
                        // 검색어 검사를 통과하면 SourceUrl 초기화
                        SharedPreferences preference1 = getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = preference1.edit();
                        // Writes an empty string; SearchResultActivity writes null under the same
                        // key instead.
                        editor1.putString(Constant.SEARCH_SOURCE_PREF, "");
                        // commit writes synchronously, so the value is in place before the result
                        // screen starts.
                        editor1.commit();

                        // 최근 검색어 목록 추가
                        setStringArrayPref(mContext, Constant.RECENT_SEARCH_PREF, etNewStr);

                        // 검색어 추가
                        SharedPreferences preference2 = getSharedPreferences(Constant.SEARCH_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = preference2.edit();
                        editor2.putString(Constant.SEARCH_PREF, etNewStr);
                        // SearchResultActivity reads this key in its onCreate to fill its query
                        // box.
                        editor2.commit();

                        mAdapter.notifyDataSetChanged();

                        Intent intent = new Intent(mContext, SearchResultActivity.class);
                        // This activity stays open, so Back from the results returns here and
                        // onResume reloads the history.
                        mContext.startActivity(intent);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // clear() removes every key in the default preferences file, not only
                // RECENT_SEARCH_PREF. Files opened by name, such as SEARCH_PREF, are separate
                // files.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                editor.clear();
                editor.commit();

                // Clears the in-memory list so the adapter shows nothing without a reload.
                mItemList.clear();
                mAdapter.notifyDataSetChanged();
                btnDelete.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume, so searches saved on the result screen appear here.
        mItemList = getStringArrayPref(mContext, Constant.RECENT_SEARCH_PREF);

        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        // Reverse layout with stack-from-end shows the last-appended keyword at the top: for
        // ["a","b","c"], "c" is first and "a" is last.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);

        mListView.setLayoutManager(manager);
        // A new adapter is built on each resume around the freshly loaded list.
        mAdapter = new RecentSearchAdapter(mContext, SearchRecentKeywordActivity.this, mItemList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // getStringArrayPref returns an empty list, never null, when nothing is stored.
        if (mItemList == null || mItemList.size() == 0) {
            btnDelete.setVisibility(View.INVISIBLE);
        } else {
            btnDelete.setVisibility(View.VISIBLE);
        }
    }

    private boolean checkSearchText(String input) {
        // length() counts UTF-16 chars, and spaces count: "a" fails, while "ab" and two spaces
        // pass.
        if (input.length() < 2) { // 검색어가 2글자 미만일 때
            Toast.makeText(mContext, "검색어는 두 글자 이상 입력해 주세요", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Reads the stored history, appends newKeyword and writes the whole list back as one JSON
     * array string.
     */
    private void setStringArrayPref(Context context, String key, String newKeyword) {
        mItemList = getStringArrayPref(context, key);
        mItemList.add(newKeyword);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray stringArray = new JSONArray();

        // For example, ["java","spring"] is stored as the string ["java","spring"].
        for (int i = 0; i < mItemList.size(); i++)
            stringArray.put(mItemList.get(i));

        if (!mItemList.isEmpty()) {
            editor.putString(key, stringArray.toString());
        } else {
            editor.putString(key, null);
        }

        // apply() updates memory at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Returns an empty list when the key is missing. It also returns an empty list when the stored
     * text is not a JSON array, because the constructor throws before any entry is added.
     */
    private ArrayList<String> getStringArrayPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(key, null);
        ArrayList<String> urls = new ArrayList<String>();

        if (json != null) {
            try {
                JSONArray stringArray = new JSONArray(json);

                for (int i = 0; i < stringArray.length(); i++) {
                    // optString turns a non-string element into its string form, for example 5
                    // becomes "5".
                    urls.add(stringArray.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return urls;
    }

    @Override
    public void onBackPressed() {
        // Routes Back through the overridden finish() so the zero-animation close applies.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero ids after super.finish() close the screen with no transition.
        overridePendingTransition(0, 0);
    }
}
