/*
 * Shows a full-screen popup whose pages are fetched from the server for the stored user's school
 * and connect id. onCreate sizes the pager, loads the user from the local database and starts
 * PopupTask. The task's background step sends the request. Its post step reads the response back
 * from SpecNetworkAdapter and then either fills the pager and its dot indicator or closes the
 * activity when no popup comes back. Both buttons, the back key and finish all leave without a
 * transition animation.
 */
package com.dalbenex.smartid.home.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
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

import me.relex.circleindicator.CircleIndicator3;

import org.apache.commons.lang3.StringUtils;

public class FinishDialogActivity extends AppCompatActivity {

	private Context mContext = null;
    private SmartIDDBManager dbManager = null;
    private UserInfo userInfo = null;

    private ViewPager2 viewPager;
    private TextView btnLongClose, btnClose;
    private CircleIndicator3 mIndicator;

    private ArrayList<PopupInfo> popupItemList;

    private String popup_id;
    private String popup_url;
	private String student_id;
    
    private SharedPreferences pref = null;
    private SharedPreferences pref2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the window background transparent, and the zero animation ids suppress the opening
		// transition.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		overridePendingTransition(0, 0);
		setContentView(R.layout.activity_popup);

		mContext = this;
        dbManager = new SmartIDDBManager(mContext);
        // Must run before PopupTask starts, because the task reads the connect id and school id
        // from this object.
        userInfo = dbManager.getUserInfoDB();

		viewPager = findViewById(R.id.popup_viewpager);
		btnClose = findViewById(R.id.btn_close);
        btnLongClose = findViewById(R.id.btn_longclose);
        mIndicator = findViewById(R.id.indicator);
        // Binds the indicator to the pager now; the number of dots is set later, once the popup
        // list has arrived.
        mIndicator.setViewPager(viewPager);

		DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        // Pager height is 1.2 times the screen width, so a screen 1080 pixels wide gives 1296. The
        // long from Math.round is turned into an int through its string form.
        int size = Integer.parseInt(String.valueOf(Math.round(dm.widthPixels * 1.2)));

        ViewGroup.LayoutParams layout = viewPager.getLayoutParams();
        layout.height = Integer.parseInt(String.valueOf(Math.round(size)));
        viewPager.setLayoutParams(layout);

        pref = mContext.getSharedPreferences("PopupStatePref", Context.MODE_PRIVATE);

        new PopupTask().execute();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // A zero pixel offset means the scroll has come to rest on position, which is then
                // made the current item.
                if (positionOffsetPixels == 0) {
                    viewPager.setCurrentItem(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mIndicator.animatePageSelected(position);
            }
        });

		btnLongClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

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
		// Runs after super.finish so the closing transition is suppressed too, matching the zero
		// transition set in onCreate.
		overridePendingTransition(0,0);
	}

    /**
     * Runs the popup request off the main thread. The response is read back through
     * SpecNetworkAdapter's static getter rather than passed as the task result, which is always
     * null.
     */
    public class PopupTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            PopupInputParam param = new PopupInputParam();
            param.setConnect_id(userInfo.getConnect_id());
            param.setSchool_id(userInfo.getSchool_id());

            // Nothing is returned from here; onPostExecute reads the stored response from
            // SpecNetworkAdapter.
            SpecNetworkAdapter.requestSpecPopup(param, "back");

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // StringUtils.equals tolerates a null code. Any code other than the OK code leaves the
            // dialog open with an empty pager.
            if(StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getPopupRequestOutInfo().getCode())) {

                String source_url = SpecNetworkAdapter.getPopupRequestOutInfo().getMeta().getSource_url();

                // An OK response that contains no popups closes the activity at once.
                if (SpecNetworkAdapter.getPopupRequestOutInfo().getData().size() != 0) {
                    popupItemList = new ArrayList<>();
                    for (PopupInfo popupInfo : SpecNetworkAdapter.getPopupRequestOutInfo().getData()) {
                        popupItemList.add(popupInfo);
                    }

                    // The adapter receives the list, its size and the source URL taken from the
                    // response meta.
                    PopupAdapter mAdapter = new PopupAdapter(mContext, popupItemList, popupItemList.size(), source_url);
                    viewPager.setAdapter(mAdapter);
                    viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
                    mIndicator.createIndicators(popupItemList.size(), 0);
                    // start far into the list so the pager can scroll in both directions
                    viewPager.setCurrentItem(popupItemList.size() * 100, false);

                    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                            if (positionOffsetPixels == 0) {
                                viewPager.setCurrentItem(position);
                            }
                        }

                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            // Maps the large pager position back to a dot: with 3 popups, the
                            // start position 300 gives dot 0 and position 302 gives dot 2.
                            mIndicator.animatePageSelected(position % popupItemList.size());
                        }
                    });

                }
                else {
                    finish();
                }

            }
        }
    }
}
