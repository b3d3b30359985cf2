/*
 * Builds the home tab screen: it reads the stored user, starts background requests for the top
 * banner and the recommended, new, special, best, weekly, nearest, event and coupon sections, and
 * fills the rolling banner or the section's RecyclerView when the response code equals
 * Constant.HTTP_OK_CODE. Each task builds its parameters from userInfo, calls a static
 * SpecNetworkAdapter request on a worker thread, then reads the stored response back in
 * onPostExecute on the main thread. The recommended and special sections first show four items,
 * and a "more" button appends the rest from the same stored response. A touch listener on the
 * horizontal new-course list passes swipes to the parent HomeFragment's pager only at the list's
 * ends, and onResume restores MainActivity's home toolbar.
 */
package com.dalbenex.smartid.home.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.dalbenex.smartid.MainActivity;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.entity.BaseCommonParam;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.activity.NowSpecActivity;
import com.dalbenex.smartid.home.activity.OtherActivity;
import com.dalbenex.smartid.home.activity.RecentActivity;
import com.dalbenex.smartid.home.activity.TopBannerListActivity;
import com.dalbenex.smartid.home.adapter.BestSpecAdapter;
import com.dalbenex.smartid.home.adapter.CouponAdapter;
import com.dalbenex.smartid.home.adapter.EventSpecAdapter;
import com.dalbenex.smartid.home.adapter.ListViewDecoration;
import com.dalbenex.smartid.home.adapter.NearestSpecAdapter;
import com.dalbenex.smartid.home.adapter.NewSpecAdapter;
import com.dalbenex.smartid.home.adapter.RecommendSpecAdapter;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.adapter.SpecialSpecAdapter;
import com.dalbenex.smartid.home.adapter.SubjectAdapter;
import com.dalbenex.smartid.home.adapter.TopBannerRollingAdapter;
import com.dalbenex.smartid.home.adapter.WeeklySpecAdapter;
import com.dalbenex.smartid.home.entity.BestSpecInfo;
import com.dalbenex.smartid.home.entity.CouponInfo;
import com.dalbenex.smartid.home.entity.EventSpecInfo;
import com.dalbenex.smartid.home.entity.NearestSpecInfo;
import com.dalbenex.smartid.home.entity.NewSpecInfo;
import com.dalbenex.smartid.home.entity.RecommendSpecInfo;
import com.dalbenex.smartid.home.entity.RecommendSpecInputParam;
import com.dalbenex.smartid.home.entity.SpecInputParam;
import com.dalbenex.smartid.home.entity.SpecialSpecInfo;
import com.dalbenex.smartid.home.entity.SubjectInfo;
import com.dalbenex.smartid.home.entity.TopBannerInfo;
import com.dalbenex.smartid.home.entity.WeeklySpecInfo;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import pyxis.uzuki.live.rollingbanner.RollingBanner;

// 홈 메인 프레그먼트
public class HomeMainFragment extends Fragment {
    /**
     * Host activity, assigned in onCreateView. Adapters, layout managers, intents and dialogs are
     * all built with it, so it is null until the view has been created once.
     */
    private Context mContext = null;

    /**
     * The same host, cast to MainActivity. onResume reaches into its public toolbar and navigation
     * views, so this fragment must be hosted by a MainActivity, or the cast in onCreateView throws
     * ClassCastException.
     */
    private MainActivity mainActivity;
    /**
     * Created on every view creation with the activity context. In this class it is used only to
     * read userInfo.
     */
    private SmartIDDBManager dbManager = null;
    /**
     * Snapshot of the stored user, read once per onCreateView. Every request task copies
     * connect_id from it, the course and banner tasks also copy id and school_id, and the
     * recent-course button treats a null id as logged out.
     */
    private UserInfo userInfo;

    private Button btnNow, btnRecent, btnOther;
    /**
     * The section lists get their layout manager and adapter only inside the matching task's
     * onPostExecute, so they stay empty until that response succeeds.
     */
    private RecyclerView lvNewListView, lvRecListView, lvSpecialListView, lvBestListView, lvWeeklyListView, lvNearestListView, lvEventListView, lvCouponListView, lvSubjectListView;
    private RollingBanner rollingBanner;
    /**
     * The section containers are set to GONE when their response carries no data. btnRecMoreView
     * and btnSpecialMoreView are the "more" buttons, and indicator is the banner counter that
     * opens the full banner list when tapped.
     */
    private LinearLayout indicator, btnRecMoreView, btnSpecialMoreView, layoutRecom, layoutNew, layoutSpecial, layoutBest, layoutWeekly, layoutNearest, layoutEvent;
    /**
     * indicator_now shows the 1-based number of the current banner, and indicator_count shows " /
     * total".
     */
    private TextView indicator_now, indicator_count;

    /**
     * Lists handed to the section adapters. Each stays null until its task succeeds, which the
     * "more" buttons check. Those buttons append to recItemList and specialItemList in place and
     * then call notifyDataSetChanged on the adapter that was built with them.
     */
    private ArrayList<NewSpecInfo> newItemList;
    private ArrayList<RecommendSpecInfo> recItemList;
    private ArrayList<SpecialSpecInfo> specialItemList;
    private ArrayList<BestSpecInfo> bestItemList;
    private ArrayList<WeeklySpecInfo> weeklyItemList;
    private ArrayList<NearestSpecInfo> nearestItemList;
    private ArrayList<EventSpecInfo> eventItemList;
    private ArrayList<CouponInfo> couponItemList;
    private ArrayList<TopBannerInfo> topBannerItemList;
    private ArrayList<SubjectInfo> subjectItemList;

    private Boolean recLoading = false;
    private NestedScrollView nestedScrollView;
    private HomeFragment homeFragment;
    private ViewPager2 viewPager2;

    /**
     * Number of banners in the last successful banner response. It is the modulus that maps the
     * pager's large page index back to a banner number.
     */
    private int rollingCount;

    // 스와이프 감지
    private float downX, upX, downY, upY;
    private static final String logTag = "SwipeDetector";
    private static final int MIN_DISTANCE = 100;
    public final int HORIZONTAL_MIN_DISTANCE = 40;
    public final int VERTICAL_MIN_DISTANCE = 80;

    /**
     * When the system restores a fragment it builds it through this constructor, which leaves
     * viewPager2 null.
     */
    public HomeMainFragment() {
    }

    /**
     * Stores the given ViewPager2. The swipe handling in onCreateView works on the parent
     * HomeFragment's viewPager, not on this field.
     */
    public HomeMainFragment(ViewPager2 vp) {
        this.viewPager2 = vp;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_main, container, false);
        // The host activity is kept in mContext for the tasks and listeners that run after this
        // method returns.
        mContext = getActivity();

        dbManager = new SmartIDDBManager(mContext);
        //UserInfo db 정보 조회
        userInfo = dbManager.getUserInfoDB();

        btnNow = view.findViewById(R.id.now_btn);
        btnRecent = view.findViewById(R.id.recent_btn);
        btnOther = view.findViewById(R.id.other_btn);
        nestedScrollView = view.findViewById(R.id.nestscroll);

        layoutRecom = view.findViewById(R.id.layout_recommend);
        layoutNew = view.findViewById(R.id.layout_new);
        layoutSpecial = view.findViewById(R.id.layout_special);
        layoutBest = view.findViewById(R.id.layout_best);
        layoutWeekly = view.findViewById(R.id.layout_weekly);
        layoutNearest = view.findViewById(R.id.layout_nearest);
        layoutEvent = view.findViewById(R.id.layout_event);

        lvNewListView = view.findViewById(R.id.new_listview);
        lvRecListView = view.findViewById(R.id.recommend_listview);
        lvSpecialListView = view.findViewById(R.id.special_listview);
        lvBestListView = view.findViewById(R.id.best_listview);
        lvWeeklyListView = view.findViewById(R.id.weekly_listview);
        lvNearestListView = view.findViewById(R.id.nearest_listview);
        lvEventListView = view.findViewById(R.id.event_listview);
        lvCouponListView = view.findViewById(R.id.coupon_listview);
        btnRecMoreView = view.findViewById(R.id.recommend_moreview);
        btnSpecialMoreView = view.findViewById(R.id.special_moreview);

        rollingBanner = view.findViewById(R.id.banner);
        indicator = view.findViewById(R.id.indicator_background);
        indicator_now = view.findViewById(R.id.topbanner_now_number);
        indicator_count = view.findViewById(R.id.topbanner_all_count);

        // The parent HomeFragment's viewPager is switched on and off by the new-course touch
        // listener, so this fragment must be nested inside a HomeFragment or the cast fails.
        homeFragment = (HomeFragment) getParentFragment();
        mainActivity = (MainActivity) getActivity();

        // The banner, recommended and new requests run on the thread pool, so they proceed in
        // parallel. The six tasks started with execute() go to AsyncTask's default serial executor
        // and run one after another in the order queued here. Results therefore arrive in no fixed
        // order, and each onPostExecute updates only its own section's fields and views.
        new requestTopbannerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new requestRecommendSpecTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new requestNewSpecTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new requestSpecialSpecTask().execute();
        new requestBestSpecTask().execute();
        new requestWeeklySpecTask().execute();
        new requestNearestSpecTask().execute();
        new requestEventSpecTask().execute();
        new requestCouponTask().execute();

        // 최신 강좌 항목에서 sv와 vp2 터치 이벤트 설정
        lvNewListView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // X of the last ACTION_DOWN. MOVE compares against it without updating it, so the
            // direction is measured from where the touch started, not from the previous move.
            int lastX = 0;
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        lastX = (int) e.getX();
                        return false;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        boolean directionIsRight;

                        // 왼쪽으로 스크롤시 true
                        if (e.getX() < lastX) directionIsRight = true;
                        else directionIsRight = false;

                        // && binds tighter than ||, so the test reads (moving left and the last
                        // item fully visible) or (moving right and the first item fully visible).
                        // Example: with 10 items and item 9 fully visible, a leftward drag enables
                        // the pager so the swipe changes tab. With item 9 only partly visible,
                        // paging is disabled and the list scrolls instead.
                        if(directionIsRight && ((LinearLayoutManager)lvNewListView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == (lvNewListView.getAdapter().getItemCount()-1)
                                || !directionIsRight && ((LinearLayoutManager)lvNewListView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0)
                            homeFragment.viewPager.setUserInputEnabled(true);
                        else
                            homeFragment.viewPager.setUserInputEnabled(false);
                        return false;
                    }
                    case MotionEvent.ACTION_UP:{
                        lastX = 0;
                        // Turning paging back on when the finger lifts stops a disable set during
                        // MOVE from carrying over to the next gesture.
                        homeFragment.viewPager.setUserInputEnabled(true);
                        return false;
                    }
                }
                // Other actions leave the pager setting as it is and do not intercept.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // The click handlers use mContext and userInfo, both of which are set above.
        setButtonClick();

        // 탑배너 리스너 설정
        rollingBanner.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The banner pager starts at size*1000, so raw positions are large. floorMod folds
                // them back into 0..rollingCount-1, and +1 makes the result 1-based. Example: with
                // 5 banners, page 5003 gives floorMod 3, which is shown as "4".
                indicator_now.setText("" + (Math.floorMod(position, rollingCount) + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        RelativeLayout rollingLayout = view.findViewById(R.id.rolling_layout);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(dm);

        // The banner height is 42% of the screen width in pixels, rounded. For example, a
        // 1080-pixel-wide screen gives 453.6, which rounds to 454. Math.round returns a long here,
        // and the String round trip turns it into an int.
        int rollingHeight = Integer.parseInt(String.valueOf(Math.round(dm.widthPixels * 0.42)));
        ViewGroup.LayoutParams params = rollingLayout.getLayoutParams();
        // rollingHeight is already a whole number, so this rounding leaves it unchanged. Only the
        // container's height is replaced, and its width keeps whatever the layout gives it.
        params.height = Integer.parseInt(String.valueOf(Math.round(rollingHeight)));
        rollingLayout.setLayoutParams(params);

        btnRecMoreView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The first 4 items are already shown. This appends the rest from index 4 and then
                // hides the button, so a second click cannot add the same items twice. With
                // exactly 4 items nothing is added, but the button is still hidden. Before the
                // recommended list has arrived, there is nothing to add.
                if (recItemList == null) {
                    return;
                }
                // Reads the whole recommended response still held in SpecNetworkAdapter. At this
                // point recItemList holds only its first four entries.
                ArrayList<RecommendSpecInfo> recommendSpecInfoList = SpecNetworkAdapter.getRecommendSpecRequestOutInfo().getData();

                if(recommendSpecInfoList != null && recommendSpecInfoList.size() != 0) {

                    for (int i = 4; i < recommendSpecInfoList.size(); i++)
                        recItemList.add(SpecNetworkAdapter.getRecommendSpecRequestOutInfo().getData().get(i));

                    lvRecListView.getAdapter().notifyDataSetChanged();
                    btnRecMoreView.setVisibility(View.GONE);
                }
            }
        });

        btnSpecialMoreView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This works the same way as the recommend "more" button: items from index 4
                // onward are appended once, and then the button is removed. Before the special
                // list has arrived, there is nothing to add.
                if (specialItemList == null) {
                    return;
                }
                // The loop bound and items are read from the stored special response on each pass.
                // Example: with 9 items stored, indices 4 to 8 are appended, five rows in all.
                for(int i = 4; i < SpecNetworkAdapter.getSpecialSpecRequestOutInfo().getData().size(); i++)
                    specialItemList.add(SpecNetworkAdapter.getSpecialSpecRequestOutInfo().getData().get(i));

                lvSpecialListView.getAdapter().notifyDataSetChanged();
                btnSpecialMoreView.setVisibility(View.GONE);
            }
        });

        return view;
    }

    @Override
    public void onResume()
    {
        // Runs on every return to the foreground, after onCreateView has set mainActivity. It puts
        // MainActivity's shared title bar, its three top-right buttons and the bottom navigation's
        // home icon into the home-tab state.
        super.onResume();
        //상단 좌측 타이틀부분 처리
        mainActivity.mTitle.setVisibility(View.GONE);
        //상단바 제목 보이기
        mainActivity.mHomeTitle.setVisibility(View.VISIBLE);
        //오른쪽 상단바 3개 버튼 보이기
        mainActivity.layoutEtc.setVisibility(View.VISIBLE);
        mainActivity.btnSearch.setVisibility(View.VISIBLE);
        mainActivity.btnHistory.setVisibility(View.VISIBLE);
        mainActivity.btnLikeList.setVisibility(View.VISIBLE);
        //메인메뉴의 홈버튼 이미지 활성화 처리
        mainActivity.navigation.getMenu().getItem(0).setIcon(R.drawable.ic_tab_home_on);
    }

    //버튼 클릭 처리
    private void setButtonClick()
    {
        // 탑배너 클릭 이벤트 설정
        indicator.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, TopBannerListActivity.class);
                mContext.startActivity(intent);
            }
        });

        btnNow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, NowSpecActivity.class);
                mContext.startActivity(intent);
            }
        });

        btnRecent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //로그인 사용자만 최근본 강좌 접근 가능
                if(userInfo.getId() != null) {
                    Intent intent = new Intent(mContext, RecentActivity.class);
                    mContext.startActivity(intent);
                }
                else {
                    // With no id, a dialog is shown instead: OK opens LoginActivity and Cancel
                    // only closes the dialog. RecentActivity is opened only when an id is present.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.description_request_title_recent);
                    builder.setMessage(R.string.description_request_login);
                    builder.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton(R.string.common_string_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            }
        });

        btnOther.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, OtherActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    //코스 쿠폰 목록 처리
    private class requestCouponTask extends AsyncTask<String, Integer, Long>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread. Only connect_id is sent here, while the course and banner tasks
         * also send the user and school ids.
         */
        @Override
        protected Long doInBackground(String... str)
        {
            //기본 파라미터 클레스
            BaseCommonParam baseCommonParam = new BaseCommonParam();
            //서버접근 connect_id 설정
            baseCommonParam.setConnect_id(userInfo.getConnect_id());

            //쿠폰 api 연결
            SpecNetworkAdapter.requestCoupon(baseCommonParam);

            // The returned value is not used by onPostExecute, which reads the stored response
            // instead.
            return 0L;
        }

        /**
         * Runs on the main thread once doInBackground has finished, so it may touch views. It
         * reads the response that the request call left in SpecNetworkAdapter's static state.
         */
        @Override
        protected void onPostExecute(Long result)
        {
            super.onPostExecute(result);

            // StringUtils.equals is null-safe, so a missing code just skips the section. Unlike
            // the course sections, an empty coupon result is not hidden; it gets an empty vertical
            // list.
            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getCouponRequestOutInfo().getCode()))
            {
                couponItemList = new ArrayList<>();

                for(CouponInfo info: SpecNetworkAdapter.getCouponRequestOutInfo().getData())
                    couponItemList.add(info);

                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                lvCouponListView.setLayoutManager(layoutManager);
                CouponAdapter couponAdapter = new CouponAdapter(mContext, couponItemList);
                lvCouponListView.setAdapter(couponAdapter);
            }
        }
    }

    //주제분야코스 처리
    private class requestSubjectTask extends AsyncTask<String, Integer, Long>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... str)
        {
            //기본 파라미터 클레스
            BaseCommonParam baseCommonParam = new BaseCommonParam();
            //서버접근 connect_id 설정
            baseCommonParam.setConnect_id(userInfo.getConnect_id());

            //주제분야 api 연결
            SpecNetworkAdapter.requestSubject(baseCommonParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result)
        {
            super.onPostExecute(result);

            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSubjectRequestOutInfo().getCode()))
            {
                subjectItemList = new ArrayList<>();

                for(SubjectInfo info: SpecNetworkAdapter.getSubjectRequestOutInfo().getData())
                    subjectItemList.add(info);

                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                lvSubjectListView.setLayoutManager(gridLayoutManager);
                SubjectAdapter adapter = new SubjectAdapter(mContext, subjectItemList);
                lvSubjectListView.setAdapter(adapter);
            }
        }
    }

    //이벤트 코스 처리
    private class requestEventSpecTask extends AsyncTask<String, Integer, Long>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        /**
         * The user id may be null for a logged-out user and is sent as it is, together with
         * connect_id and the school id.
         */
        @Override
        protected Long doInBackground(String... str)
        {
            //기본 파라미터 클레스
            SpecInputParam specInputParam = new SpecInputParam();
            //서버접근 connect_id 설정
            specInputParam.setConnect_id(userInfo.getConnect_id());
            //사용자 id 설정
            specInputParam.setUser_id(userInfo.getId());
            //학교 id 설정
            specInputParam.setSchool_id(userInfo.getSchool_id());
            //이벤트 강좌 api 연결
            SpecNetworkAdapter.requestEventSpec(specInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result)
        {
            super.onPostExecute(result);

            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getEventSpecRequestOutInfo().getCode()))
            {
                //강좌 이미지 서버 경로 설정
                String serverImageUrl = SpecNetworkAdapter.getEventSpecRequestOutInfo().getMeta().getSource_url();
                eventItemList = new ArrayList<>();

                // With no data the whole event block is hidden and no adapter is set. Otherwise
                // every item is copied into a two-column grid.
                if(SpecNetworkAdapter.getEventSpecRequestOutInfo().getData().size() <= 0)
                    layoutEvent.setVisibility(View.GONE);
                else
                {
                    for (EventSpecInfo info : SpecNetworkAdapter.getEventSpecRequestOutInfo().getData())
                        eventItemList.add(info);

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                    lvEventListView.setLayoutManager(gridLayoutManager);
                    EventSpecAdapter eventSpecAdapter = new EventSpecAdapter(mContext, eventItemList, serverImageUrl);
                    lvEventListView.setAdapter(eventSpecAdapter);
                }

            }
        }
    }

    //내 근처 코스 처리
    private class requestNearestSpecTask extends AsyncTask<String, Integer, Long>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... str)
        {
            //기본 파라미터 클레스
            SpecInputParam specInputParam = new SpecInputParam();
            //서버접근 connect_id 설정
            specInputParam.setConnect_id(userInfo.getConnect_id());
            //사용자 id 설정
            specInputParam.setUser_id(userInfo.getId());
            //학교 id 설정
            specInputParam.setSchool_id(userInfo.getSchool_id());
            //내 근처 강좌 api 연결
            SpecNetworkAdapter.requestNearestSpec(specInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result)
        {
            super.onPostExecute(result);

            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getNearestSpecRequestOutInfo().getCode()))
            {
                //강좌 이미지 서버 경로 설정
                String serverImageUrl = SpecNetworkAdapter.getNearestSpecRequestOutInfo().getMeta().getSource_url();
                nearestItemList = new ArrayList<>();

                // Same rule as the event section: an empty response hides the nearest block, and
                // otherwise all items go into a single-column vertical list.
                if(SpecNetworkAdapter.getNearestSpecRequestOutInfo().getData().size() <= 0)
                    layoutNearest.setVisibility(View.GONE);
                else
                {
                    for (NearestSpecInfo info : SpecNetworkAdapter.getNearestSpecRequestOutInfo().getData())
                        nearestItemList.add(info);

                    LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    lvNearestListView.setLayoutManager(gridLayoutManager);
                    NearestSpecAdapter nearestSpecAdapter = new NearestSpecAdapter(mContext, nearestItemList, serverImageUrl);
                    lvNearestListView.setAdapter(nearestSpecAdapter);
                }

            }
        }
    }

    //주간 코스 처리
    private class requestWeeklySpecTask extends AsyncTask<String, Integer, Long>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... str)
        {
            //기본 파라미터 클레스
            SpecInputParam specInputParam = new SpecInputParam();
            //서버접근 connect_id 설정
            specInputParam.setConnect_id(userInfo.getConnect_id());
            //사용자 id 설정
            specInputParam.setUser_id(userInfo.getId());
            //학교 id 설정
            specInputParam.setSchool_id(userInfo.getSchool_id());
            //주간 강좌 api 연결
            SpecNetworkAdapter.requestWeeklySpec(specInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result)
        {
            super.onPostExecute(result);

            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getWeeklySpecRequestOutInfo().getCode()))
            {
                //강좌 이미지 서버 경로 설정
                String serverImageUrl = SpecNetworkAdapter.getWeeklySpecRequestOutInfo().getMeta().getSource_url();
                weeklyItemList = new ArrayList<>();

                // An empty weekly response hides its block. Otherwise the full list is shown
                // vertically, with no four-item limit and no "more" button.
                if(SpecNetworkAdapter.getWeeklySpecRequestOutInfo().getData().size() <= 0)
                    layoutWeekly.setVisibility(View.GONE);
                else
                {
                    for (WeeklySpecInfo info : SpecNetworkAdapter.getWeeklySpecRequestOutInfo().getData())
                        weeklyItemList.add(info);

                    LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    lvWeeklyListView.setLayoutManager(gridLayoutManager);
                    WeeklySpecAdapter weeklySpecAdapter = new WeeklySpecAdapter(mContext, weeklyItemList, serverImageUrl);
                    lvWeeklyListView.setAdapter(weeklySpecAdapter);
                }

            }
        }
    }

    //베스트 코스 처리
    private class requestBestSpecTask extends AsyncTask<String, Integer, Long>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... str)
        {
            //기본 파라미터 클레스
            SpecInputParam specInputParam = new SpecInputParam();
            //서버접근 connect_id 설정
            specInputParam.setConnect_id(userInfo.getConnect_id());
            //사용자 id 설정
            specInputParam.setUser_id(userInfo.getId());
            //학교 id 설정
            specInputParam.setSchool_id(userInfo.getSchool_id());
            //베스트 강좌 api 연결
            SpecNetworkAdapter.requestBestSpec(specInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result)
        {
            super.onPostExecute(result);

            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getBestSpecRequestOutInfo().getCode()))
            {
                //강좌 이미지 서버 경로 설정
                String serverImageUrl = SpecNetworkAdapter.getBestSpecRequestOutInfo().getMeta().getSource_url();
                bestItemList = new ArrayList<>();

                // The best section follows the same hide-or-show-all rule, in a vertical
                // single-column list.
                if(SpecNetworkAdapter.getBestSpecRequestOutInfo().getData().size() <= 0)
                    layoutBest.setVisibility(View.GONE);
                else {
                    for (BestSpecInfo info : SpecNetworkAdapter.getBestSpecRequestOutInfo().getData())
                        bestItemList.add(info);

                    LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    lvBestListView.setLayoutManager(gridLayoutManager);
                    BestSpecAdapter bestSpecAdapter = new BestSpecAdapter(mContext, bestItemList, serverImageUrl);
                    lvBestListView.setAdapter(bestSpecAdapter);
                }

            }
        }
    }

    //특강 강좌 처리
    private class requestSpecialSpecTask extends AsyncTask<String, Integer, Long>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... str)
        {
            //기본 파라미터 클레스
            SpecInputParam specInputParam = new SpecInputParam();
            //서버접근 connect_id 설정
            specInputParam.setConnect_id(userInfo.getConnect_id());
            //사용자 id 설정
            specInputParam.setUser_id(userInfo.getId());
            //학교 id 설정
            specInputParam.setSchool_id(userInfo.getSchool_id());
            //특강 강좌 api 연결
            SpecNetworkAdapter.requestSpecialSpec(specInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result)
        {
            super.onPostExecute(result);

            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getSpecialSpecRequestOutInfo().getCode()))
            {
                //강좌 이미지 서버 경로 설정
                String serverImageUrl = SpecNetworkAdapter.getSpecialSpecRequestOutInfo().getMeta().getSource_url();
                specialItemList = new ArrayList<>();

                // There are three cases by size. With 0, the section is hidden. With 1 to 3, all
                // items are shown and the more button is made INVISIBLE, which unlike GONE keeps
                // its space. With 4 or more, only indices 0 to 3 are shown and the button appends
                // the rest. Example: 6 items show four, and a click appends two.
                if(SpecNetworkAdapter.getSpecialSpecRequestOutInfo().getData().size() <= 0)
                    layoutSpecial.setVisibility(View.GONE);
                else if (SpecNetworkAdapter.getSpecialSpecRequestOutInfo().getData().size() < 4) {
                    for (SpecialSpecInfo info : SpecNetworkAdapter.getSpecialSpecRequestOutInfo().getData())
                        specialItemList.add(info);

                    btnSpecialMoreView.setVisibility(View.INVISIBLE);
                }
                else {
                    for (int i = 0; i < 4; i++)
                        specialItemList.add(SpecNetworkAdapter.getSpecialSpecRequestOutInfo().getData().get(i));
                }

                // These lines run in all three cases, so an empty response still gets an empty
                // adapter on its hidden grid.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                lvSpecialListView.setLayoutManager(gridLayoutManager);
                SpecialSpecAdapter specialSpecAdapter = new SpecialSpecAdapter(mContext, specialItemList, serverImageUrl);
                lvSpecialListView.setAdapter(specialSpecAdapter);
            }
        }
    }

    //신규 강좌 처리
    private class requestNewSpecTask extends AsyncTask<String, Integer, Long>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... str)
        {
            //기본 파라미터 클레스
            SpecInputParam specInputParam = new SpecInputParam();
            //서버접근 connect_id 설정
            specInputParam.setConnect_id(userInfo.getConnect_id());
            //사용자 id 설정
            specInputParam.setUser_id(userInfo.getId());
            //학교 id 설정
            specInputParam.setSchool_id(userInfo.getSchool_id());
            //신규 강좌 api 연결
            SpecNetworkAdapter.requestNewSpec(specInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result)
        {
            super.onPostExecute(result);

            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getNewSpecRequestOutInfo().getCode()))
            {
                //강좌 이미지 서버 경로 설정
                String serverImageUrl = SpecNetworkAdapter.getNewSpecRequestOutInfo().getMeta().getSource_url();
                newItemList = new ArrayList<>();

                if(SpecNetworkAdapter.getNewSpecRequestOutInfo().getData().size() <= 0)
                    layoutNew.setVisibility(View.GONE);
                else {
                    for (NewSpecInfo baseSpecInfo : SpecNetworkAdapter.getNewSpecRequestOutInfo().getData())
                        newItemList.add(baseSpecInfo);

                    // This horizontal LinearLayoutManager is the one whose visible positions the
                    // touch listener in onCreateView reads, and it is also the manager that
                    // listener casts to.
                    LinearLayoutManager onelayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    lvNewListView.setLayoutManager(onelayoutManager);
                    NewSpecAdapter newspecAdapter = new NewSpecAdapter(mContext, newItemList, serverImageUrl);
                    lvNewListView.setAdapter(newspecAdapter);

                    // The decoration is added after the adapter, once for each successful run of
                    // this task.
                    ListViewDecoration decoration = new ListViewDecoration();
                    lvNewListView.addItemDecoration(decoration);
                }
            }
        }
    }

    //추천 강좌 처리
    private class requestRecommendSpecTask extends AsyncTask<String, Integer, Long>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... str)
        {
            //기본 파라미터 클레스
            RecommendSpecInputParam recommendspecInputParam = new RecommendSpecInputParam();
            //서버접근 connect_id 설정
            recommendspecInputParam.setConnect_id(userInfo.getConnect_id());
            //사용자 id 설정
            recommendspecInputParam.setUser_id(userInfo.getId());
            //학교 id 설정
            recommendspecInputParam.setSchool_id(userInfo.getSchool_id());
            //추천 강좌 api 연결
            SpecNetworkAdapter.requestRecommendSpec(recommendspecInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result)
        {
            super.onPostExecute(result);

            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getRecommendSpecRequestOutInfo().getCode()))
            {
                //강좌 이미지 서버 경로 설정
                String serverImageUrl = SpecNetworkAdapter.getRecommendSpecRequestOutInfo().getMeta().getSource_url();
                recItemList = new ArrayList<>();

                // Same three-way split as the special section: hide on 0, show all and make the
                // button INVISIBLE below 4, otherwise show indices 0 to 3 and leave the rest to
                // the more button.
                if(SpecNetworkAdapter.getRecommendSpecRequestOutInfo().getData().size() <= 0)
                    layoutRecom.setVisibility(View.GONE);
                else if (SpecNetworkAdapter.getRecommendSpecRequestOutInfo().getData().size() < 4) {
                    for (RecommendSpecInfo info : SpecNetworkAdapter.getRecommendSpecRequestOutInfo().getData())
                        recItemList.add(info);

                    btnRecMoreView.setVisibility(View.INVISIBLE);
                }
                else {
                    for (int i = 0; i < 4; i++)
                        recItemList.add(SpecNetworkAdapter.getRecommendSpecRequestOutInfo().getData().get(i));
                }

                // Runs for every successful response, including an empty one, and builds a
                // two-column grid.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                lvRecListView.setLayoutManager(gridLayoutManager);
                RecommendSpecAdapter recommendSpecAdapter = new RecommendSpecAdapter(mContext, recItemList, serverImageUrl);
                lvRecListView.setAdapter(recommendSpecAdapter);

                recLoading = true;
            }
        }
    }

    //탑배너 처리
    private class requestTopbannerTask extends AsyncTask<String, Integer, Long>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... str)
        {
            //기본 파라미터 클레스
            SpecInputParam specInputParam = new SpecInputParam();
            //서버접근 connect_id 설정
            specInputParam.setConnect_id(userInfo.getConnect_id());
            //사용자 id 설정
            specInputParam.setUser_id(userInfo.getId());
            //학교 id 설정
            specInputParam.setSchool_id(userInfo.getSchool_id());
            //탑배너 api 연결
            SpecNetworkAdapter.requestTopBanner(specInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getTopBannerRequestOutInfo().getCode()))
            {
                //강좌 이미지 서버 경로 설정
                String serverImageUrl = SpecNetworkAdapter.getTopBannerRequestOutInfo().getMeta().getSource_url();

                topBannerItemList = new ArrayList<>();

                // Every banner is copied, with no empty check, unlike the course sections.
                for (TopBannerInfo baseSpecInfo : SpecNetworkAdapter.getTopBannerRequestOutInfo().getData())
                    topBannerItemList.add(baseSpecInfo);

                TopBannerRollingAdapter rollingAdapter = new TopBannerRollingAdapter(mContext, topBannerItemList, serverImageUrl);
                rollingBanner.setAdapter(rollingAdapter);

                // onPageSelected uses this as its divisor, so it is set before the pager is moved.
                rollingCount = topBannerItemList.size();

                indicator_count.setText(" / " + rollingCount);
                // The start page is a multiple of the banner count, so floorMod maps it to the
                // first banner. Example: 5 banners start at page 5000, floorMod(5000, 5) = 0,
                // which is shown as "1" next to " / 5".
                rollingBanner.getViewPager().setCurrentItem(topBannerItemList.size()*1000);
            }
        }
    }
}
