/*
 * Shows a popup screen over a transparent window, with a horizontal pager of items fetched for the
 * stored user's school. onCreate sizes the pager from the screen width, opens the "PopupStatePref"
 * preferences and starts PopupTask. PopupTask fills the pager and indicator dots, or closes the
 * screen when the reply holds no items. The long-close button saves "off" and today's date to
 * those preferences before finishing; the plain close button only finishes. The pager starts at a
 * large multiple of the item count, and the indicator maps each position back with a modulo.
 */
package com.dalbenex.smartid.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.SimpleDateFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.adapter.PopupAdapter;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.entity.PopupInfo;
import com.dalbenex.smartid.home.entity.PopupInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;
import java.util.Date;

import me.relex.circleindicator.CircleIndicator3;

import org.apache.commons.lang3.StringUtils;

public class PopupDialogActivity extends AppCompatActivity {
    private Context mContext = null;
    private SmartIDDBManager dbManager = null;
    private UserInfo userInfo = null;

    private ViewPager2 viewPager;
    private TextView btnClose;
    private TextView btnLongClose;

    private CircleIndicator3 mIndicator;

    private String popup_id;
    private String popup_url;

    private SharedPreferences pref = null;
    private SharedPreferences pref2 = null;

    private String student_id;

    private ArrayList<PopupInfo> popupItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the screen underneath show around the popup
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Zero animations make the popup open without a transition; finish does the same on close.
        overridePendingTransition(0, 0);

        setContentView(R.layout.activity_popup);

        mContext = this;
        dbManager = new SmartIDDBManager(mContext);
        userInfo = dbManager.getUserInfoDB();
        viewPager = findViewById(R.id.popup_viewpager);
        btnClose = findViewById(R.id.btn_close);
        btnLongClose = findViewById(R.id.btn_longclose);
        mIndicator = findViewById(R.id.indicator);
        // The indicator is bound before the pager has an adapter; its dots are created in
        // onPostExecute once the item count is known.
        mIndicator.setViewPager(viewPager);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        // pager height is 1.2 times the screen width
        int temp = Integer.parseInt(String.valueOf(Math.round(screenWidth * 1.2)));
        // Math.round returns a long, and the String round trip turns it into an int; a width of
        // 1080 px gives a pager height of 1296 px.
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        lp.height = Integer.parseInt(String.valueOf(Math.round(temp)));
        viewPager.setLayoutParams(lp);

        // Private preferences file where the long-close button records its state.
        pref = mContext.getSharedPreferences("PopupStatePref", Activity.MODE_PRIVATE);

        PopupTask popupTask = new PopupTask();
        popupTask.execute();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Once a scroll settles exactly on a page (0 px offset), that position is made the
                // current item.
                if(positionOffsetPixels==0){
                    viewPager.setCurrentItem(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Registered before any items exist and passes the raw position, while the
                // callback added in onPostExecute passes the position modulo the item count.
                mIndicator.animatePageSelected(position);
            }
        });

        btnLongClose.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View view) {
                Date today = new Date();
                // Today's date is stored as year-month-day text using the android.icu formatter.
                String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(today);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("popupState", "off");
                editor.putString("popupDate", currentTime);
                // commit writes before returning, so the state is saved by the time the screen
                // closes.
                editor.commit();
                finish();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        overridePendingTransition(0, 0);
    }

    public class PopupTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Strings) {

            PopupInputParam popupInputParam = new PopupInputParam();

            popupInputParam.setConnect_id(userInfo.getConnect_id());
            popupInputParam.setSchool_id(userInfo.getSchool_id());

            // Blocking call on the background thread; SpecNetworkAdapter keeps the reply, and
            // onPostExecute reads it through getPopupRequestOutInfo.
            SpecNetworkAdapter.requestSpecPopup(popupInputParam, "popup");

            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A reply code other than HTTP_OK_CODE leaves the pager empty, and the screen stays
            // open until a button or back closes it.
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getPopupRequestOutInfo().getCode())) {
                String source_url = SpecNetworkAdapter.getPopupRequestOutInfo().getMeta().getSource_url();

                if (SpecNetworkAdapter.getPopupRequestOutInfo().getData().size() != 0) {
                    popupItemList = new ArrayList<>();
                    for (PopupInfo popupInfo : SpecNetworkAdapter.getPopupRequestOutInfo().getData()) {
                        popupItemList.add(popupInfo);
                    }
                    // The adapter receives the item count separately, along with the list and the
                    // reply's source_url.
                    PopupAdapter popupAdapter = new PopupAdapter(mContext, popupItemList, popupItemList.size(), source_url);
                    viewPager.setAdapter(popupAdapter);
                    viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
                    // One dot for each popup, with the first dot selected.
                    mIndicator.createIndicators(popupItemList.size(), 0);

                    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                            if(positionOffsetPixels==0){
                                viewPager.setCurrentItem(position);
                            }
                        }

                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            // With 3 popups, pager position 301 selects dot 1.
                            mIndicator.animatePageSelected(position%popupItemList.size());
                        }
                    });

                    // start far into the pager so it can be swiped in both directions
                    viewPager.setCurrentItem(popupItemList.size()*100,false);
                } else {
                    // An OK reply with no items closes the popup at once.
                    finish();
                }
            }
        }
    }
}
