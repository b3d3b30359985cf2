/*
 * Shows the user's spec screen as five swipeable tabs. onCreate loads the stored user and starts
 * MenuTask, which requests the menu with the user's connect id in the background. When the
 * response code is OK, the post step builds a fixed home fragment plus four category fragments
 * from the first four menu entries. It then attaches them to the pager and labels the tabs through
 * TabLayoutMediator. Opening and closing use slide transitions from the animation resources.
 */
package com.dalbenex.smartid.home.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.entity.BaseCommonParam;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.adapter.ViewPagerAdapter;
import com.dalbenex.smartid.home.entity.SpecInfo;
import com.dalbenex.smartid.home.fragment.MyspecFifthFragment;
import com.dalbenex.smartid.home.fragment.MyspecFirstFragment;
import com.dalbenex.smartid.home.fragment.MyspecFourthFragment;
import com.dalbenex.smartid.home.fragment.MyspecSecondFragment;
import com.dalbenex.smartid.home.fragment.MyspecThirdFragment;
import com.dalbenex.smartid.regist.entity.UserInfo;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class MySpecActivity extends AppCompatActivity {

    private ArrayList<SpecInfo> specItemList;
    private Context mContext = null;
    private SmartIDDBManager dbManager = null;
    private UserInfo userInfo;
    private RecyclerView specListView;
    private ImageView btnClose;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        setContentView(R.layout.activity_myspec);

        mContext = this;
        dbManager = new SmartIDDBManager(mContext);
        // Loaded before MenuTask runs, because the task reads the connect id from this object.
        userInfo = dbManager.getUserInfoDB();

        specListView = findViewById(R.id.spec_listview);
        btnClose = findViewById(R.id.btn_close);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager2);

        new MenuTask().execute();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the end animations play as this screen closes.
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    /**
     * Loads the spec menu and builds the tabs
     */
    private class MenuTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        //Request the menu in the background
        @Override
        protected Long doInBackground(String... value) {

            BaseCommonParam param = new BaseCommonParam();
            param.setConnect_id(userInfo.getConnect_id());

            SpecNetworkAdapter.requestMenu(param);

            // The returned value is not used; onPostExecute reads the menu response from
            // SpecNetworkAdapter.
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {

            super.onPostExecute(result);

            // Nothing is built unless the code equals the OK code, so a failed request leaves the
            // pager without an adapter and the tab row empty.
            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getMenuRequestOutInfo().getCode())) {

                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle());
                viewPagerAdapter.addFragment(new MyspecFirstFragment());
                // Menu entries 0 to 3 go to pages 1 to 4, so the response must hold at least four
                // entries. The fragment classes are paired out of name order; for example, entry 1
                // goes to MyspecThirdFragment on page 2.
                viewPagerAdapter.addFragment(new MyspecFourthFragment(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(0).getCategory_id()));
                viewPagerAdapter.addFragment(new MyspecThirdFragment(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(1).getCategory_id()));
                viewPagerAdapter.addFragment(new MyspecSecondFragment(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(2).getCategory_id()));
                viewPagerAdapter.addFragment(new MyspecFifthFragment(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(3).getCategory_id()));

                // The adapter must be set before TabLayoutMediator.attach, which needs the pager's
                // adapter in order to create the tabs.
                viewPager.setAdapter(viewPagerAdapter);

                new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {

                        // Tab labels follow the same pairing as the fragments: tab position n, for
                        // n from 1 to 4, shows the name of menu entry n minus 1, while position 0
                        // has a fixed label.
                        switch (position) {
                            case 0:
                                tab.setText("\ud648");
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
}
