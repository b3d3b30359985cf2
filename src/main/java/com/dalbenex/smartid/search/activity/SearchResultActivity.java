/*
 * Shows search results as five ViewPager2 pages under a TabLayout, with the query box pre-filled
 * from the SEARCH_PREF preferences file. MenuTask fetches the menu categories through
 * SpecNetworkAdapter. On an OK code it builds the pager with a home page at position 0 and four
 * category pages at positions 1 to 4. Those pages take their category ids from menu entries 0 to 3
 * and their tab titles from the same entries. Searching again here validates the text and appends
 * it to the history shared with SearchRecentKeywordActivity. It then rewrites SEARCH_PREF, removes
 * SEARCH_SOURCE_PREF, refreshes the pager and jumps to the home tab. The pages themselves are not
 * rebuilt.
 */
package com.dalbenex.smartid.search.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.entity.BaseCommonParam;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.adapter.ViewPagerAdapter;
import com.dalbenex.smartid.regist.entity.UserInfo;
import com.dalbenex.smartid.search.fragment.SearchFifthFragment;
import com.dalbenex.smartid.search.fragment.SearchFirstFragment;
import com.dalbenex.smartid.search.fragment.SearchFourthFragment;
import com.dalbenex.smartid.search.fragment.SearchSecondFragment;
import com.dalbenex.smartid.search.fragment.SearchThirdFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class SearchResultActivity extends AppCompatActivity {

    // View Pager
    public EditText etSearch;
    /**
     * Stays without tabs until MenuTask succeeds and the mediator is attached.
     */
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Null until MenuTask gets an OK menu response.
     */
    public ViewPagerAdapter adapter;

    private ImageView btnClose;
    /**
     * Replaced on each accepted search by the history read back from preferences.
     */
    private ArrayList<String> mItemList;
    private BottomNavigationView navigation;

    private UserInfo userInfo;
    private SmartIDDBManager dbManager = null;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Enter animation; only the Back path sets the matching exit animation.
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

        mContext = SearchResultActivity.this;
        dbManager = new SmartIDDBManager(mContext);
        userInfo = dbManager.getUserInfoDB();

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager2);
        etSearch = findViewById(R.id.et_search);
        btnClose = findViewById(R.id.btn_close);

        // 검색어(spec) 업데이트
        SharedPreferences preference1 = getSharedPreferences(Constant.SEARCH_PREF, Context.MODE_PRIVATE);
        // Empty when no query is stored.
        etSearch.setText(preference1.getString(Constant.SEARCH_PREF, ""));

        // 메뉴 카테고리 뷰페이저, 탭 불러와 화면 세팅
        new MenuTask().execute();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String etNewStr = etSearch.getText().toString();
                    boolean isChecked = checkSearchText(etNewStr);

                    if (isChecked) {
                        // 최근 검색어 목록 추가
                        mItemList = new ArrayList<String>();
                        // Writes to the same default-preferences key as
                        // SearchRecentKeywordActivity, so both screens share one history.
                        setStringArrayPref(mContext, Constant.RECENT_SEARCH_PREF, etNewStr);

                        // 검색어 추가
                        SharedPreferences preference2 = getSharedPreferences(Constant.SEARCH_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = preference2.edit();
                        // Overwrites the stored query that this screen's pages read when they
                        // start.
                        editor2.putString(Constant.SEARCH_PREF, etNewStr);
                        editor2.commit();

                        SharedPreferences preference3 = getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor3 = preference3.edit();
                        // Storing null removes the key, so later reads get the caller's default.
                        // The recent-keyword screen stores "" here instead.
                        editor3.putString(Constant.SEARCH_SOURCE_PREF, null);
                        editor3.commit();

                        // adapter is assigned only in MenuTask.onPostExecute, after a "200" menu
                        // response. Until then there are no pages; they read the stored query
                        // when they start.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // false jumps straight to the home tab with no smooth scroll.
                        viewPager.setCurrentItem(0, false);
                    }
                    // The search action is consumed even when the text is rejected.
                    return true;
                } else {
                    return false;
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Swaps whatever fragment sits in nav_host_fragment for the given one; a null fragment changes
     * nothing and returns false.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.nav_host_fragment, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    private class MenuTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... params) {
            BaseCommonParam baseCommonParam = new BaseCommonParam();
            // Only connect_id is sent for the menu request.
            baseCommonParam.setConnect_id(userInfo.getConnect_id());
            // The response is kept inside SpecNetworkAdapter and read back with
            // getMenuRequestOutInfo in onPostExecute.
            SpecNetworkAdapter.requestMenu(baseCommonParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aVoid) {
            super.onPostExecute(aVoid);

            // 성공
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getMenuRequestOutInfo().getCode())) {
                // Ties the pages to this activity's fragment manager and lifecycle.
                adapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle());

                // Position 0 is the home page and takes no category id.
                adapter.addFragment(new SearchFirstFragment());
                // The menu data must hold at least four entries, used by index 0 to 3. The class
                // names do not follow position: entry 0 goes to SearchFourthFragment at position
                // 1, and entry 1 goes to SearchThirdFragment at position 2.
                adapter.addFragment(new SearchFourthFragment(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(0).getCategory_id()));
                adapter.addFragment(new SearchThirdFragment(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(1).getCategory_id()));
                adapter.addFragment(new SearchSecondFragment(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(2).getCategory_id()));
                adapter.addFragment(new SearchFifthFragment(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(3).getCategory_id()));
                // The adapter must be set before TabLayoutMediator.attach(), which throws if
                // ViewPager2 has no adapter.
                viewPager.setAdapter(adapter);

                new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        // Position p above 0 is titled from menu entry p-1. For example, tab 2
                        // shows entry 1's category_name, the same entry whose id
                        // SearchThirdFragment received.
                        switch (position){
                            case 0:
                                // The home tab has a fixed title instead of a category name.
                                tab.setText("홈");
                                break;
                            case 1:
                                tab.setText(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(0).getCategory_name());
                                break;
                            case 2:
                                tab.setText(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(1).getCategory_name());
                                break;
                            case 3:
                                tab.setText(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(2).getCategory_name());
                                break;
                            case 4:
                                tab.setText(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(3).getCategory_name());
                                break;
                        }
                    }
                }).attach();
            }
        }
    }

    /**
     * Reads the history, appends newKeyword and writes it back with apply(). It repeats the helper
     * in SearchRecentKeywordActivity so the stored format stays the same.
     */
    private void setStringArrayPref(Context context, String key, String newKeyword) {
        mItemList = getStringArrayPref(context, key);
        mItemList.add(newKeyword);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray stringArray = new JSONArray();

        for (int i = 0; i < mItemList.size(); i++)
            stringArray.put(mItemList.get(i));

        if (!mItemList.isEmpty()) {
            editor.putString(key, stringArray.toString());
        } else {
            editor.putString(key, null);
        }

        editor.apply();
    }

    /**
     * Returns an empty list when nothing is stored or the stored text cannot be parsed as a JSON
     * array.
     */
    private ArrayList<String> getStringArrayPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(key, null);
        ArrayList<String> urls = new ArrayList<String>();

        if (json != null) {
            try {
                JSONArray stringArray = new JSONArray(json);

                for (int i = 0; i < stringArray.length(); i++) {
                    urls.add(stringArray.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return urls;
    }

    /**
     * Rejects text shorter than two UTF-16 chars with a toast, for example "a"; spaces count
     * toward the length.
     */
    public boolean checkSearchText(String input) {
        if (input.length() < 2) { // 검색어가 2글자 미만일 때
            Toast.makeText(mContext, "검색어는 두 글자 이상 입력해 주세요", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // finish() is not overridden here. The close button therefore exits with the default
        // transition, and only Back plays end_enter/end_exit.
        finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

}
