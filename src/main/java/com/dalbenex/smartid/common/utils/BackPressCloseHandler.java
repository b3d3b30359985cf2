/*
 * Decides what the back key does. Each press reloads the stored user, then starts FinishADTask,
 * which requests a popup for that user's connect_id and school_id in the background. When the task
 * finishes, it reads SpecNetworkAdapter's stored popup result. If the request succeeded with at
 * least one item, the first item is shown in a FinishDialog. Otherwise a toast is shown, and the
 * handler arms a two-second window whose second press ends the app. backKeyPressedTime is the only
 * state kept between presses, so one handler instance must serve every back press of the activity.
 */
package com.dalbenex.smartid.common.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.dialog.FinishDialog;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.entity.PopupInfo;
import com.dalbenex.smartid.home.entity.PopupInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;

import org.apache.commons.lang3.StringUtils;

public class BackPressCloseHandler {
    /**
     * Zero means no press has armed an exit yet, so the first press without a popup always counts
     * as arming.
     */
    private long backKeyPressedTime = 0;
    private Activity activity;
    private SmartIDDBManager dbManager = null;
    private UserInfo userInfo = null;
    private boolean finishADis;
    private String img_url;
    private String title;
    private String id;
    private String link_url;
    private String DrYN;

    public BackPressCloseHandler(Activity context) {
        this.activity = context;
    }

    public void onBackPressed() {

        finishADis = false;
        // A new database manager is opened and the user reread on every press. doInBackground
        // dereferences userInfo, so it must not come back null.
        dbManager = new SmartIDDBManager(activity);
        userInfo = dbManager.getUserInfoDB();
        // The task's return value is always null. The outcome travels through SpecNetworkAdapter's
        // static popup result instead.
        new FinishADTask().execute("");
    }

    public void showGuide() {
        Toast.makeText(activity, "'뒤로'버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
    }


    public class FinishADTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            PopupInputParam popupInputParam = new PopupInputParam();
            popupInputParam.setConnect_id(userInfo.getConnect_id());
            popupInputParam.setSchool_id(userInfo.getSchool_id());

            // onPostExecute reads whatever this request stored, so the result must be in place by
            // the time this call returns.
            SpecNetworkAdapter.requestSpecPopup(popupInputParam,"back");

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Any code other than "200" counts as no popup, so a second press still exits.
            if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getPopupRequestOutInfo().getCode())
                    && SpecNetworkAdapter.getPopupRequestOutInfo().getData().size() != 0) {
                String source_url = SpecNetworkAdapter.getPopupRequestOutInfo().getMeta().getSource_url();
                // Only the first popup item is used, even when several are returned.
                PopupInfo item = SpecNetworkAdapter.getPopupRequestOutInfo().getData().get(0);
                id = item.getPost_id();
                title = item.getPost_title();
                img_url = item.getThumbnail_image_url();
                link_url = item.getLink_url();
                DrYN = item.getDirect_link_yn();

                FinishDialog dialog = new FinishDialog(activity, id, title, img_url, link_url,source_url,DrYN);
                dialog.show();

            } else {
                showGuide();
                // A worked example: a press at 10,000 ms stores 10,000 and returns. A press at
                // 11,500 ms is within 12,000, so it exits. A press at 12,500 ms re-arms instead.
                if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
                    backKeyPressedTime = System.currentTimeMillis();
                    showGuide();
                    return;
                }
                if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
                    // The task is sent to the background and the activity finished before the
                    // process is ended.
                    activity.moveTaskToBack(true); // 태스크를 백그라운드로 이동
                    activity.finish(); // 액티비티 종료
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                finishADis = false;
                activity.moveTaskToBack(true);  // 태스크를 백그라운드로 이동
                activity.finish();  // 액티비티 종료
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        }
    }
}
