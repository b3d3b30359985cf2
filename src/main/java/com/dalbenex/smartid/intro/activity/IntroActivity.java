/*
 * Runs the launch sequence: it gets a push token, reads a device id, registers the device with the
 * server, checks the app version, and then opens either the login screen or, after an automatic
 * login, the main screen. onCreate starts the token fetch and onResume starts the chain. In that
 * chain each task's onPostExecute starts the next step: device id, then init, then goLogin, then
 * possibly the login task. The steps share userInfo, dbManager, deviceId and newFCMToken, so their
 * order matters. Server responses are read back through static getters on the network adapters.
 */
package com.dalbenex.smartid.intro.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenex.smartid.MainActivity;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.utils.LogUtil;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.intro.adapter.IntroNetworkAdapter;
import com.dalbenex.smartid.intro.entity.InitInfo;
import com.dalbenex.smartid.intro.entity.InitInputParam;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.login.adapter.LoginNetworkAdapter;
import com.dalbenex.smartid.login.entity.LoginInfo;
import com.dalbenex.smartid.login.entity.LoginInputParam;
import com.dalbenex.smartid.login.entity.LoginRequestOutInfo;
import com.dalbenex.smartid.myinfo.adapter.MyInfoNetworkAdapter;
import com.dalbenex.smartid.network.DalbenexService;
import com.dalbenex.smartid.notification.adapter.NotificationNetworkAdapter;
import com.dalbenex.smartid.regist.adapter.RegistNetworkAdapter;
import com.dalbenex.smartid.regist.entity.UserInfo;
import com.dalbenex.smartid.search.adapter.SearchNetworkAdapter;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import org.apache.commons.lang3.StringUtils;

public class IntroActivity extends AppCompatActivity {
    private Context mContext = this;
    private SmartIDDBManager dbManager = null;
    /**
     * Read from the database in onResume. A null there is stored and kept as "off", and goLogin
     * compares it against "off".
     */
    private String logOnState = null;
    private UserInfo userInfo;
    /**
     * Set by the registerFcm callbacks once the token arrives. If it is still null when init runs,
     * requestInitTask loads the stored token instead.
     */
    private String newFCMToken = null;
    private String spec_id, spec_link, spec_image;
    private Bundle extras;
    private ProgressDialog progressDialog;
    TelephonyManager telephonyManager;
    /**
     * Advertising id found by requestDeviceIdTask, or null when it could not be read. It is sent
     * as the device uid in the init request.
     */
    public String deviceId;
    public String mPhoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // getMCC and getMNC read the network operator code through this service, so it must be set
        // before init runs.
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));

        // The token fetch starts here, ahead of the chain begun in onResume, so the fresh token
        // may be ready by the time init needs it.
        registerFcm();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Each adapter is built with this activity's context only for what its constructor does;
        // the instances are not kept.
        DalbenexService.getInstance().setContext(mContext);
        new IntroNetworkAdapter(mContext);
        new LoginNetworkAdapter(mContext);
        new MyInfoNetworkAdapter(mContext);
        new NotificationNetworkAdapter(mContext);
        new RegistNetworkAdapter(mContext);
        new SearchNetworkAdapter(mContext);
        new SpecNetworkAdapter(mContext);

        // The user row is reloaded on every resume, so the chain below always works from the
        // database's current state.
        dbManager = new SmartIDDBManager(mContext);
        logOnState = dbManager.getUserLogOnState();
        userInfo = dbManager.getUserInfoDB();


        // On a first launch with no row, a default row marked "off" is stored, so later updates
        // have a row to change and goLogin sends the user to the login screen.
        if (logOnState == null) {
            UserInfo info = new UserInfo();
            info.setLogon_state("off");
            dbManager.insertUserInfoDB(info);
            logOnState = "off";
        }

        // Starts the chain; each later step is started from the previous task's onPostExecute.
        new requestDeviceIdTask().execute();

    }

    @Override
    public void finish() {
        super.finish();
        // Every finish fades out, including those that follow starting another screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void goLogin() {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        String pushState = sharedPreferences.getString("pushState", "");

        // A missing push preference counts as on: the device subscribes to the fixed topic. Only
        // "on" also subscribes, and any other stored value unsubscribes. These calls finish on
        // their own and do not hold up the navigation below.
        if (pushState == null || pushState.equalsIgnoreCase("")) {
            FirebaseMessaging.getInstance().subscribeToTopic("dalbenex")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            LogUtil.e("토픽", "푸시 받기 설정됨");
                        }
                    });
        } else {
            if (pushState.equalsIgnoreCase("on")) {

                FirebaseMessaging.getInstance().subscribeToTopic("dalbenex")
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                LogUtil.e("토픽", "푸시 받기 설정됨");
                            }
                        });
            } else {

                FirebaseMessaging.getInstance().unsubscribeFromTopic("dalbenex")
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                LogUtil.e("토픽", "푸시 안받기 설정됨");
                            }
                        });
            }
        }


        // A logged-off state goes straight to the login screen. Any other state tries an automatic
        // login with the stored credentials.
        if (logOnState.equalsIgnoreCase("off")) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);

            finish();
        } else {
            new requestLoginTask().execute();
        }

    }

    public String getMCC() {
        // The operator code begins with the three-digit country code, so "310260" gives "310". A
        // null or empty code gives "0".
        String mcc = telephonyManager.getNetworkOperator();

        if (mcc != null && !mcc.isEmpty()) {
            try {
                mcc = mcc.substring(0, 3);
                return mcc;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return "0";
    }

    public String getMNC() {
        String mnc = telephonyManager.getNetworkOperator();

        if (mnc != null && !mnc.isEmpty()) {
            try {
                // The rest of the operator code after the first three characters is the network
                // code, so "310260" gives "260". A null or empty code gives "0".
                mnc = mnc.substring(3);
                return mnc;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return "0";
    }


    /**
     * Logs in again with the email, password and connection id stored in the user row. It then
     * either saves the returned profile and opens the main screen, or falls back to the login
     * screen.
     */
    private class requestLoginTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Long doInBackground(String... params) {
            LoginInputParam loginInputParam = new LoginInputParam();

            loginInputParam.setEmail(userInfo.getEmail());
            loginInputParam.setPassword(userInfo.getPassword());
            // The connection id sent here is the one that requestInitTask stored earlier in the
            // chain.
            loginInputParam.setConnect_id(userInfo.getConnect_id());

            LoginNetworkAdapter.requestLogin("POST", loginInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);


            LoginRequestOutInfo loginRequestOutInfo = LoginNetworkAdapter.getLoginRequestOutInfo();

            if (StringUtils.equals(Constant.HTTP_OK_CODE, loginRequestOutInfo.getCode())) {
                LoginInfo loginInfo = loginRequestOutInfo.getData().get(0);

                // Only a success code with message_yn "Y" counts as a completed login. A success
                // code with any other flag falls through to the login screen like a failure.
                if (loginInfo.getMessage_yn().equals("Y")) {
                    dbManager = new SmartIDDBManager(mContext);
                    UserInfo info = new UserInfo();
                    info.setId(loginInfo.getUser_id());
                    info.setEmail(loginInfo.getEmail());
                    info.setName(loginInfo.getUser_name());
                    info.setNickname(loginInfo.getNickname());
                    info.setGender(loginInfo.getGender());
                    info.setBirth_year(loginInfo.getBirth_year());
                    info.setEntrance_year(loginInfo.getEntrance_year());
                    info.setSchool_id(loginInfo.getSchool_id());
                    info.setSchool_name(loginInfo.getSchool_name());
                    info.setMajor_name(loginInfo.getMajor_name());
                    info.setProfile_image_url(loginInfo.getProfile_image_url());
                    info.setUid(loginInfo.getUser_uid());
                    dbManager.updateUserInfoDB(info);
                    // The profile row is updated before the state is set to "on", so the next
                    // launch logs in automatically with this data.
                    dbManager.updateUserLogOnState("on");

                    Intent intent = new Intent(mContext, MainActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);


                    finish();
                    // The early return skips the fallback to the login screen at the end of this
                    // method.
                    return;
                }
            } else if ("409".equals(loginRequestOutInfo.getCode())) {
                // A 409 response shows the server's message before the fallback below opens the
                // login screen.
                Toast.makeText(mContext, loginRequestOutInfo.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // A failed auto-login goes on to the login screen, as a logged-off start does.
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        }
    }

    public void registerFcm() {
        // Two listeners handle the same token lookup. This one is tied to the activity's lifecycle
        // and runs only on success.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        newFCMToken = instanceIdResult.getToken();

                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref", MODE_PRIVATE);
                        String oldFcmToken = sharedPreferences.getString("pushToken", "");
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("pushToken", newFCMToken);
                        editor.commit();
                    }
                });

        // This listener is not tied to the activity and ignores failures. On success, both
        // listeners store the token under "pushToken" with commit, which writes at once.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                newFCMToken = task.getResult().getToken();

                SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref", MODE_PRIVATE);
                String oldFcmToken = sharedPreferences.getString("pushToken", "");
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("pushToken", newFCMToken);
                editor.commit();

            }

        });
    }

    /**
     * Registers the device and then decides on the app version. A success response saves the
     * connection id and either asks for an update or goes on to goLogin. A failure shows the error
     * and closes the screen.
     */
    private class requestInitTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Long doInBackground(String... params) {

            // If neither token listener has run yet, the last stored token is used, or "" if none
            // was ever stored.
            if (newFCMToken == null) {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref", MODE_PRIVATE);
                newFCMToken = sharedPreferences.getString("pushToken", "");
                LogUtil.e("FCM토큰", "stored token loaded");
            }

            InitInputParam initInputParam = new InitInputParam();
            initInputParam.setDevice_uid(deviceId);
            initInputParam.setDevice_token(newFCMToken);
            initInputParam.setUser_id(userInfo.getId());
            // The phone number is always sent empty. Only the carrier country and network codes
            // are sent.
            initInputParam.setMobile_number("");
            initInputParam.setMobile_ccode(getMCC());
            initInputParam.setMobile_ncode(getMNC());

            IntroNetworkAdapter.requestInit(initInputParam);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);


            if (StringUtils.equals(Constant.HTTP_OK_CODE, IntroNetworkAdapter.getInitRequestOutInfo().getCode())) {
                InitInfo initInfo = IntroNetworkAdapter.getInitRequestOutInfo().getData().get(0);

                // The connection id is written to the user row here because the login task reads
                // it from there.
                userInfo.setConnect_id(initInfo.getConnect_id());
                userInfo.setDuties(initInfo.getConnect_id());
                dbManager.updateUserInfoDB(userInfo);


                String min_version = initInfo.getMin_version();
                String max_version = initInfo.getMax_version();
                // This value is used only if the package lookup below fails.
                String curVersion = "10.0.0";
                try {
                    PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(getPackageName(), 0);
                    curVersion = packageInfo.versionName;

                } catch (
                        PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Below min_version the update is forced: the first button opens the store listing
                // and the second closes the app. For example, 1.1.9 against a min_version of 1.2.0
                // lands here.
                if (compareVersion(curVersion, min_version) < 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(mContext.getResources().getString(R.string.description_app_version_force_update_alert));
                    builder.setPositiveButton(R.string.common_string_update_now, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
                            marketLaunch.setData(Uri.parse("market://details?id=com.dalbenex.smartid"));
                            startActivity(marketLaunch);
                        }
                    });
                    builder.setNegativeButton(R.string.common_string_end, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.show();
                } else if (compareVersion(curVersion, min_version) > 0 && compareVersion(curVersion, max_version) < 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(mContext.getResources().getString(R.string.description_app_version_update_alert));
                    builder.setPositiveButton(R.string.common_string_update_now, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
                            marketLaunch.setData(Uri.parse("market://details?id=com.dalbenex.smartid"));
                            startActivity(marketLaunch);

                        }
                    });
                    builder.setNegativeButton(R.string.common_string_confirm_later, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            goLogin();
                        }
                    });
                    builder.show();
                } else {
                    goLogin();
                }
            } else {
                // On any non-success code the adapter's error message is shown, and OK closes the
                // intro screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(IntroNetworkAdapter.getErrorMessage());
                builder.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });

                builder.show();
            }
            // Dialogs return right away, so the progress dialog closes on every path without
            // waiting for the user's choice.
            progressDialog.dismiss();
        }
    }

    /** Compares dotted versions part by part as numbers, so 1.10.0 is newer than 1.9.0. */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // A missing part counts as 0, so "1.2" equals "1.2.0". parseInt throws
            // NumberFormatException on a part such as "0-beta".
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * Reads the advertising id through Google Play services on a background thread. It stores the
     * id in the user row and then starts requestInitTask.
     */
    private class requestDeviceIdTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            AdvertisingIdClient.Info adInfo = null;

            try {
                // All failures are caught here and leave adInfo null.
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            } catch (GooglePlayServicesNotAvailableException e) {
                // Google Play services is not available.
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                // Encountered a recoverable error connecting to Google Play services.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String device_uid = null;

            try {
                // If adInfo is null, the exception from this call is caught and device_uid stays
                // null.
                device_uid = adInfo.getId();


            } catch (Exception e) {
                e.printStackTrace();
            }


            return device_uid;


        }


        @Override
        protected void onPostExecute(String device_uid) {
            super.onPostExecute(device_uid);


            deviceId = device_uid;
            // The id is saved in the user row before init runs, and the field holds it for the
            // init request.
            userInfo.setDevice_uid(deviceId);

            dbManager.updateUserInfoDB(userInfo);

            progressDialog.dismiss();

            // The progress dialog closes before init starts, and init's onPreExecute shows it
            // again.
            new requestInitTask().execute();


        }
    }


}
