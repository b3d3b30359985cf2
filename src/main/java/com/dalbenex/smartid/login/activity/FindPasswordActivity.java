/*
 * Screen that takes an email, asks the server whether an account exists for it, and branches on
 * the answer. An existing account opens a password dialog, and an unknown one opens user
 * registration with the email prefilled. The email starts from the launching intent's "email"
 * extra and is normalized by checkFields before each check. Each AsyncTask reads its result back
 * from LoginNetworkAdapter's static getters after doInBackground finishes. A progress dialog and
 * an untouchable window cover the email check. requestLoginTask is created and held in loginTask
 * before the password dialog opens. When run with a password, it logs in and, on success, opens
 * the main screen.
 */
package com.dalbenex.smartid.login.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenex.smartid.MainActivity;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.utils.LogUtil;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.login.adapter.LoginNetworkAdapter;
import com.dalbenex.smartid.login.dialog.PasswordDialog;
import com.dalbenex.smartid.login.entity.EmailAvailableInputParam;
import com.dalbenex.smartid.login.entity.LoginInputParam;
import com.dalbenex.smartid.login.entity.LoginRequestOutInfo;
import com.dalbenex.smartid.regist.activity.UserRegistActivity;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.regex.Pattern;

public class FindPasswordActivity extends AppCompatActivity {
    private Context mContext;

    private SmartIDDBManager dbManager = null;
    private UserInfo userInfo = null;

    private ProgressDialog progDialog = null;

    private Pattern ptEmail;

    private String stEmail;
    private String stPW1;
    private String stPW2;
    private String stCode;

    private EditText etEmail;
    private EditText etPW1;
    private EditText etPW2;
    private EditText etCode;

    private Button btnSendCode;
    private Button btnComplete;

    public requestLoginTask loginTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);

        mContext = this;

        etEmail = findViewById(R.id.et_email);
        btnSendCode = findViewById(R.id.btn_sendcode);
        btnComplete = findViewById(R.id.btn_complete);


        // Null if the launching intent carries no email extra, in which case setText shows an
        // empty field.
        stEmail = getIntent().getStringExtra("email");
        etEmail.setText(stEmail);


        // Spinner dialog that neither outside touches nor the back key can cancel, so it stays
        // until dismissProgress runs.
        progDialog = new ProgressDialog(mContext);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.setCancelable(false);
        progDialog.setMessage(mContext.getString(R.string.common_string_please_wait));

        ptEmail = Pattern.compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}$");

        setClickEvent();

    }

    public void setClickEvent() {
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkFields()){
                    // The argument is ignored; the task reads the stEmail value that checkFields
                    // just stored on the UI thread.
                    new requestEmailAvailableTask().execute("");
                }
            }
        });
    }

    private boolean checkFields() {
        stEmail = etEmail.getText().toString();
        stEmail = stEmail.replaceAll("\\p{Z}", "");
        stEmail = stEmail.toLowerCase();
        etEmail.setText(stEmail);
        LogUtil.e("이메일주소",stEmail);
        // The anchored pattern needs the whole string to be a local part, an @, a domain, a dot
        // and an ending of 2 to 64 letters, so "user@mail" fails and only the toast is shown.
        if (!ptEmail.matcher(stEmail).find()) {
            Toast.makeText(this, mContext.getResources().getText(R.string.toast_message_check_email_form), Toast.LENGTH_SHORT).show();
            LogUtil.e("에러체크","메일");
            return false;
        }
        return true;
    }


    private void showProgress() {
        this.progDialog.show();
        // Blocks touches on the activity window while the request runs; dismissProgress must clear
        // this flag or the screen stays unresponsive.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void dismissProgress() {
        this.progDialog.dismiss();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private class requestEmailAvailableTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgress();
        }

        @Override
        protected Long doInBackground(String... s) {
            EmailAvailableInputParam emailAvailableInputParam = new EmailAvailableInputParam();

            emailAvailableInputParam.setEmail(stEmail);

            LoginNetworkAdapter.requestEmailAvailable("POST", emailAvailableInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            // The result is the one LoginNetworkAdapter stored during doInBackground, and only the
            // first data entry's exist_yn decides between the password dialog and registration.
            if (LoginNetworkAdapter.getEmailAvailableRequestOutInfo().getCode().equals(Constant.HTTP_OK_CODE)){
                if( LoginNetworkAdapter.getEmailAvailableRequestOutInfo().getData().get(0).getExist_yn().equals("Y")){
                // The login task is prepared and kept in loginTask before the dialog opens;
                // nothing in this class executes it.
                loginTask = new requestLoginTask();
                new PasswordDialog(mContext, stEmail).show();}
                else{
                    Bundle bundle = new Bundle();
                    bundle.putString("email",stEmail);
                    Intent intent = new Intent(mContext, UserRegistActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            // Runs after whichever branch was taken, including a non-OK code, so the progress
            // dialog and touch block are removed once the response is handled.
            dismissProgress();

        }
    }

    public  class requestLoginTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Long doInBackground(String... s) {
            LoginInputParam loginInputParam = new LoginInputParam();

            loginInputParam.setEmail(stEmail);
            // s[0] is the password passed to execute; calling execute with no arguments would
            // throw an index error here.
            loginInputParam.setPassword(s[0]);

            LoginNetworkAdapter.requestLogin("POST", loginInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            LoginRequestOutInfo loginRequestOutInfo = LoginNetworkAdapter.getLoginRequestOutInfo();
            // A null response, code, data list or message_yn raises NullPointerException, which
            // lands in the catch and shows the generic error toast.
            try {
                if (loginRequestOutInfo.getCode().equals(Constant.HTTP_OK_CODE)) {
                    if (loginRequestOutInfo.getData().get(0).getMessage_yn().equals("Y")) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        // CLEAR_TOP drops activities above an existing MainActivity, and finish
                        // closes this screen. This success path writes nothing to the local
                        // database.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                } else if (loginRequestOutInfo.getCode().equals("409")) {
                    //회원이 비정상 상태
                    Toast.makeText(mContext, loginRequestOutInfo.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } catch (NullPointerException e) {
                Toast.makeText(mContext, R.string.common_unknown_error, Toast.LENGTH_SHORT).show();

            }//null check

        }
    }


}
