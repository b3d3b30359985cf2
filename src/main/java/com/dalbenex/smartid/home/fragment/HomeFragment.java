/*
 * Builds the home screen's tab pager once a menu request returns: a main page followed by four
 * category pages, each linked to a tab. onCreateView starts MenuTask. Its onPostExecute, on the UI
 * thread, reads the menu reply through SpecNetworkAdapter's getters, fills a ViewPagerAdapter and
 * attaches a TabLayoutMediator. Entries 0 to 3 of the reply's data supply both the pages' category
 * ids and the tabs' names. Each time the fragment resumes, onResume sets the host MainActivity's
 * title bar and bottom navigation to the home state.
 */
package com.dalbenex.smartid.home.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dalbenex.smartid.MainActivity;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.entity.BaseCommonParam;
import com.dalbenex.smartid.common.utils.LogUtil;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.adapter.ViewPagerAdapter;
import com.dalbenex.smartid.regist.entity.UserInfo;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import org.apache.commons.lang3.StringUtils;

/**
 * 홈화면
 */

public class HomeFragment extends Fragment {
    private Context mContext = null;
    private SmartIDDBManager dbManager = null;

    private TabLayout tabLayout;
    /**
     * Public, and handed to HomeMainFragment when the pages are built.
     */
    public ViewPager2 viewPager;

    private MainActivity mainContext;

    private UserInfo userInfo;

    /**
     * Kept so that onDestroyView can cancel the request started in onCreateView.
     */
    private MenuTask menuTask;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getActivity();

        dbManager = new SmartIDDBManager(mContext);
        userInfo = dbManager.getUserInfoDB();


        tabLayout = v.findViewById(R.id.tab_layout);
        viewPager = v.findViewById(R.id.viewPager2);

        // 메뉴바 데이터 받아오기
        menuTask = new MenuTask();
        // The pager has no adapter until this task's reply arrives, so the view is returned with
        // an empty pager.
        menuTask.execute();



        return v;
    }

    /* Menu Task */
    private class MenuTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... params) {

            // Only the stored user's connect id goes with the menu request.
            BaseCommonParam mainItemInfo = new BaseCommonParam();
            mainItemInfo.setConnect_id(userInfo.getConnect_id());
            SpecNetworkAdapter.requestMenu(mainItemInfo);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            // On any other reply code the pager gets no adapter and no tabs are created.
            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getMenuRequestOutInfo().getCode())) {

                // Uses the child fragment manager and this fragment's lifecycle, so the pages
                // belong to this fragment.
                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),getLifecycle());

                viewPagerAdapter.addFragment(new HomeMainFragment(viewPager));
                LogUtil.e("카테고리체크",SpecNetworkAdapter.getMenuRequestOutInfo().getData().toString());
                // Page n (1 to 4) gets the category id of data entry n-1, so the fourth page gets
                // entry 2; the reply must hold at least four entries.
                viewPagerAdapter.addFragment(new HomeSecondFragment(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(0).getCategory_id()));
                viewPagerAdapter.addFragment(new HomeThirdFragment(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(1).getCategory_id()));
                viewPagerAdapter.addFragment(new HomeFourthFragment(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(2).getCategory_id()));
                viewPagerAdapter.addFragment(new HomeFifthFragment(SpecNetworkAdapter.getMenuRequestOutInfo().getData().get(3).getCategory_id()));


                viewPager.setAdapter(viewPagerAdapter);

                viewPager.setUserInputEnabled(true);   // 스와이프 기능 적용


                // tablayout 과 viewpager2 연동
                // Position 순서대로 tab의 텍스트를 결정함
                new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        // Tab positions follow page order: position 0 is the main page, and tab p
                        // above 0 shows the name of data entry p-1, matching the page added for
                        // that entry.
                        switch (position) {
                            case 0:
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

    @Override
    public void onDestroyView() {
        // The menu reply builds this view's pager, so a request still under way is dropped with it.
        menuTask.cancel(true);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be MainActivity, since the cast fails for any other activity.
        mainContext = (MainActivity) getActivity();
        // Hides the plain title and shows the home title along with the search, history and
        // like-list buttons.
        mainContext.mTitle.setVisibility(View.GONE);
        mainContext.mHomeTitle.setVisibility(View.VISIBLE);
        mainContext.layoutEtc.setVisibility(View.VISIBLE);
        mainContext.btnSearch.setVisibility(View.VISIBLE);
        mainContext.btnHistory.setVisibility(View.VISIBLE);
        mainContext.btnLikeList.setVisibility(View.VISIBLE);
        // Resets the icons of bottom menu items 2 and 3 to their selector drawables.
        mainContext.navigation.getMenu().getItem(2).setIcon(R.drawable.ic_tab_noti_selector);
        mainContext.navigation.getMenu().getItem(3).setIcon(R.drawable.ic_tab_myinfo_selector);
    }
}
