/*
 * Login screen that validates an email and password, asks the server whether the email is
 * registered, then logs in or offers registration. checkFields normalizes both inputs into stEmail
 * and stPW. requestEmailAvailableTask sends the email with the connect id from the user record
 * loaded in onCreate, and for an existing account starts requestLoginTask with stPW. A successful
 * login copies the returned profile and the entered password into the local database, marks the
 * user logged on and opens the main screen. Other links open password recovery or registration, or
 * enter the main screen without logging in. Each task reads its server result from
 * LoginNetworkAdapter's static getters after its background call returns.
 */
package com.dalbenex.smartid.login.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenex.smartid.MainActivity;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.dialog.CustomDialogOneButton;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.login.adapter.LoginNetworkAdapter;
import com.dalbenex.smartid.login.dialog.FindPasswordDialog;
import com.dalbenex.smartid.login.entity.EmailAvailableInputParam;
import com.dalbenex.smartid.login.entity.FindPasswordInputParam;
import com.dalbenex.smartid.login.entity.FindPasswordRequestOutInfo;
import com.dalbenex.smartid.login.entity.LoginInfo;
import com.dalbenex.smartid.login.entity.LoginInputParam;
import com.dalbenex.smartid.login.entity.LoginRequestOutInfo;
import com.dalbenex.smartid.regist.activity.UserRegistActivity;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class LoginActivity extends AppCompatActivity {
    private Context mContext;

    private SmartIDDBManager dbManager = null;
    private UserInfo userInfo = null;

    private ProgressDialog progDialog = null;

    private Pattern ptEmail;
    private Pattern ptPW;

    private String stEmail;
    private String stPW;

    private EditText etEmail;
    private EditText etPW;

    private Button btnStart;

    private TextView tvFindPW;
    private TextView tvJoin;
    private TextView tvPreview;

    public requestFindPasswordTask findPWTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides this screen in from below, matching the slide_out_down exit used in
        // onBackPressed.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        setContentView(R.layout.activity_login);

        mContext = this;

        etEmail = findViewById(R.id.et_email);
        etPW = findViewById(R.id.et_password);
        btnStart = findViewById(R.id.btn_start);
        tvFindPW = findViewById(R.id.find_password);
        tvJoin = findViewById(R.id.btn_join);
        tvPreview = findViewById(R.id.preview);

        progDialog = new ProgressDialog(mContext);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.setCancelable(false);
        progDialog.setMessage(mContext.getString(R.string.common_string_please_wait));


        ptEmail = Pattern.compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}$");
        // Passwords must be 4 to 20 characters drawn from letters, digits and !@#$%^&*(); "abc" is
        // too short and "pass word" fails on the space.
        ptPW = Pattern.compile("^[A-Z0-9a-z!@#$%^&*()]{4,20}$");

        dbManager = new SmartIDDBManager(mContext);
        // This stored record supplies connect_id to both the email check and the login request.
        userInfo = dbManager.getUserInfoDB();

        setClickEvent();

    }

    //클릭 이벤트 함수
    public void setClickEvent() {
        etPW.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done key submits; returning true consumes it, while other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkFields()) {
                        new requestEmailAvailableTask().execute("");

                    }
                    return true;
                }
                return false;
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkFields()) {
                    new requestEmailAvailableTask().execute("");
                }
            }
        });

        tvFindPW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // findPWTask is created but not executed here. The dialog receives stEmail, which
                // stays null until checkFields has run at least once.
                findPWTask = new requestFindPasswordTask();
                new FindPasswordDialog(mContext, stEmail).show();

            }
        });

        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserRegistActivity.class);
                startActivity(intent);
            }
        });

        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MainActivity.class);
                mContext.startActivity(intent);
                // Finishing removes the login screen, so leaving the main screen does not return
                // here.
                finish();
            }
        });
    }

    private boolean checkFields() {
        stEmail = etEmail.getText().toString();
        stEmail = stEmail.replaceAll("\\p{Z}", "");
        stEmail = stEmail.toLowerCase();
        etEmail.setText(stEmail);

        stPW = etPW.getText().toString();
        // trim strips only leading and trailing whitespace, so inner spaces remain and then fail
        // the password pattern.
        stPW = stPW.trim();

        // The email is checked first; when both fields are invalid, only the email toast appears.
        if (!ptEmail.matcher(stEmail).find()) {
            Toast.makeText(this, mContext.getResources().getText(R.string.toast_message_check_email_form), Toast.LENGTH_SHORT).show();

            return false;
        }

        if (!ptPW.matcher(stPW).find()) {
            Toast.makeText(this, mContext.getResources().getText(R.string.toast_message_check_password_type), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }


    //Progressdialog show 함수
    private void showProgress() {
        this.progDialog.show();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Repeats the non-cancelable setting already made in onCreate.
        progDialog.setCancelable(false);
    }

    //Progressdialog dismiss 함수
    public void dismissProgress() {
        this.progDialog.dismiss();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onBackPressed() {
        // finish runs first so that the following transition override applies to this closing
        // screen: no enter animation and a slide down on exit.
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    //로그인 요청
    public class requestLoginTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Long doInBackground(String... s) {
            LoginInputParam loginInputParam = new LoginInputParam();

            loginInputParam.setEmail(stEmail);
            loginInputParam.setPassword(s[0]);
            // Depends on the userInfo record loaded in onCreate.
            loginInputParam.setConnect_id(userInfo.getConnect_id());
            // Keeps the submitted password so that onPostExecute can store it with the profile.
            stPW = s[0];
            LoginNetworkAdapter.requestLogin("POST", loginInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            LoginRequestOutInfo loginRequestOutInfo = LoginNetworkAdapter.getLoginRequestOutInfo();
            // StringUtils.equals is null-safe: a null code counts as not OK and also fails the 409
            // test, so it ends in the last branch, which shows the server message.
            if (StringUtils.equals(Constant.HTTP_OK_CODE, loginRequestOutInfo.getCode())){
                LoginInfo loginInfo = loginRequestOutInfo.getData().get(0);

                // Only a message_yn of "Y" counts as success; any other value leaves the user on
                // this screen with no message.
                if (loginInfo.getMessage_yn().equals("Y")) {
                    //로그인 응답 정보를 DB에 저장
                    dbManager = new SmartIDDBManager(mContext);

                    // This local userInfo shadows the activity field, so the record loaded in
                    // onCreate is not changed by this update.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setId(loginInfo.getUser_id());
                    userInfo.setEmail(loginInfo.getEmail());
                    // Stores the password as typed after trimming, not a value taken from the
                    // response.
                    userInfo.setPassword(stPW);
                    userInfo.setName(loginInfo.getUser_name());
                    userInfo.setNickname(loginInfo.getNickname());
                    userInfo.setGender(loginInfo.getGender());
                    userInfo.setBirth_year(loginInfo.getBirth_year());
                    userInfo.setEntrance_year(loginInfo.getEntrance_year());
                    userInfo.setSchool_id(loginInfo.getSchool_id());
                    userInfo.setSchool_name(loginInfo.getSchool_name());
                    userInfo.setMajor_name(loginInfo.getMajor_name());

                    userInfo.setProfile_image_url(loginInfo.getProfile_image_url());
                    userInfo.setUid(loginInfo.getUser_uid());


                    dbManager.updateUserInfoDB(userInfo);
                    // The profile is written before the logged-on flag is set, and both happen
                    // before the main screen opens.
                    dbManager.updateUserLogOnState("on");

                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

            } else if ("409".equals(loginRequestOutInfo.getCode())) {
                //회원이 비정상 상태
                Toast.makeText(mContext, loginRequestOutInfo.getMessage(), Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(mContext, loginRequestOutInfo.getMessage(), Toast.LENGTH_SHORT).show();
            }


        }
    }

    //이메일 중복확인
    private class requestEmailAvailableTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgress();
        }

        @Override
        protected Long doInBackground(String... s) {
            EmailAvailableInputParam emailAvailableInputParam = new EmailAvailableInputParam();
            // Sends the connect id from the stored record together with the normalized email.
            emailAvailableInputParam.setConnect_id(userInfo.getConnect_id());
            emailAvailableInputParam.setEmail(stEmail);

            LoginNetworkAdapter.requestEmailAvailable("POST", emailAvailableInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            // Only the first data entry is read; an exist_yn of "Y" means the account exists, and
            // login follows with the password kept by checkFields.
            if (StringUtils.equals(Constant.HTTP_OK_CODE, LoginNetworkAdapter.getEmailAvailableRequestOutInfo().getCode())) {
                if (LoginNetworkAdapter.getEmailAvailableRequestOutInfo().getData().get(0).getExist_yn().equals("Y")) {
                    // The login task shows no progress of its own, and dismissProgress below runs
                    // as soon as it is started, so the screen is touchable again while login is in
                    // flight.
                    new requestLoginTask().execute(stPW);

                }

                else {

                    // For an unregistered email, this dialog offers registration. OK opens
                    // UserRegistActivity with the email as the "email" extra, and cancel only
                    // closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                    builder.setMessage("가입되지 않은 이메일입니다.\n회원가입으로 이동합니다.");
                    builder.setPositiveButton(R.string.common_string_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    Bundle bundle = new Bundle();
                                    bundle.putString("email",stEmail);
                                    Intent intent = new Intent(mContext, UserRegistActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                }

                            });

                    builder.setNegativeButton(R.string.common_string_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }

                            });
                    builder.show();
                }
            }
            // Runs after whichever branch was taken, clearing the touch block set in onPreExecute.
            dismissProgress();

        }
    }
    public requestLoginTask loginTask;

    public class requestFindPasswordTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Long doInBackground(String... s) {
            FindPasswordInputParam findPasswordInputParam = new FindPasswordInputParam();

            // The email comes from execute's first argument, not from stEmail.
            findPasswordInputParam.setEmail(s[0]);

            LoginNetworkAdapter.requestFindPassword("POST", findPasswordInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            FindPasswordRequestOutInfo findPasswordRequestOutInfo = LoginNetworkAdapter.getFindPasswordRequestOutInfo();
            // An OK code shows a one-button dialog with the password-sent description, while 403
            // and 409 show the server's message and any other code shows nothing. A null result or
            // code is caught and ignored.
            try {
                if (findPasswordRequestOutInfo.getCode().equals(Constant.HTTP_OK_CODE)) {
                    String desc = mContext.getResources().getString(R.string.description_password_send);
                    CustomDialogOneButton dialogOneButton = new CustomDialogOneButton(mContext, desc);
                    dialogOneButton.findViewById(R.id.custom_dialog_native_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogOneButton.dismiss();
                        }
                    });

                    dialogOneButton.show();
                } else if (findPasswordRequestOutInfo.getCode().equals("403")) {
                    Toast.makeText(mContext, findPasswordRequestOutInfo.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (findPasswordRequestOutInfo.getCode().equals("409")) {
                    Toast.makeText(mContext, findPasswordRequestOutInfo.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } catch (NullPointerException e) {

            }//null check

            // Sits outside the try, so the progress dialog closes even after a null response.
            dismissProgress();
        }
    }


}
