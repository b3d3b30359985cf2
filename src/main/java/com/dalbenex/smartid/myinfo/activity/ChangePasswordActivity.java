/*
 * Lets the signed-in user change their password. The complete button validates the new password
 * fields, then a background task sends the current and new password to the server through
 * MyInfoNetworkAdapter. checkFields stores the typed values in fields that the task reads later,
 * so it must run before the task starts. When the reply code equals Constant.HTTP_OK_CODE, the new
 * password is written into the UserInfo row held by SmartIDDBManager and the screen closes;
 * otherwise the server message is shown. A non-cancelable spinner and FLAG_NOT_TOUCHABLE block
 * input while the request runs.
 */
package com.dalbenex.smartid.myinfo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.utils.LogUtil;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.myinfo.adapter.MyInfoNetworkAdapter;
import com.dalbenex.smartid.myinfo.entity.ChangePasswordInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ChangePasswordActivity extends AppCompatActivity {

    private Context mContext;
    private SmartIDDBManager dbManager = null;

    private UserInfo userInfo = null;

    private EditText etNowPW;
    private EditText etChangePW1;
    private EditText etChangePW2;
    private Button btnComplete;

    /**
     * Because of ^ and $, find() in checkFields acts as a full match: "abc1" passes, while "abc"
     * (too short) and "ab cd" (space) fail.
     */
    private Pattern pwPt;

    private String stNowPW;
    private String stChangePW1;
    private String stChangePW2;

    private ProgressDialog progDialog = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_changepassword);

        mContext = this;

        // DB 메니저 객체 생성 및 DB 호출
        dbManager = new SmartIDDBManager(mContext);
        // userInfo is loaded once here. It supplies connect_id, uid and id for the request, and it
        // is the row rewritten on success.
        userInfo = dbManager.getUserInfoDB();

        // 비밀번호 변경에 필요한 EditText 객체생성
        etNowPW = findViewById(R.id.et_nowpw);
        etChangePW1 = findViewById(R.id.et_changepw1);
        etChangePW2 = findViewById(R.id.et_changepw2);
        // 비밀번호 변경 버튼 객체생성
        btnComplete = findViewById(R.id.btn_complete);

        // 비밀번호 형식 감지
        pwPt = Pattern.compile("^[A-Z0-9a-z!@#$%^&*()]{4,20}$"); // 비밀번호 4~20자리 사용 가능 문자: 영문대,소문자 + 숫자 + 일부 특수문자

        // 프로그레스 다이얼로그 설정
        progDialog = new ProgressDialog(mContext);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Neither outside touches nor the back key can close the spinner, so only dismissProgress
        // removes it.
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.setCancelable(false);
        progDialog.setMessage(mContext.getString(R.string.common_string_please_wait));


        setClickEvent();

    }



    public void setClickEvent(){

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 완료 버튼 클릭시 비밀번호 변경 작업진행

                if(checkFields()) {

                    // The task ignores its argument and reads stNowPW and stChangePW1, which
                    // checkFields has just filled.
                    new requestChangePasswordTask().execute("");

                }



            }
        });


    }


    // 비밀번호 변경시 필요한 EditText Value 값 저장 및 공백 제거
    private boolean checkFields(){


        //  현재 사용 중인 비밀번호
        stNowPW = etNowPW.getText().toString();
        //  변경 할 비밀번호
        stChangePW1 = etChangePW1.getText().toString();
        // Only the two new-password entries are trimmed below; the current password is kept
        // exactly as typed.
        stChangePW2 = etChangePW2.getText().toString();


        // 비밀번호 앞뒤 공백 트림처리
        stChangePW1 = stChangePW1.trim();
        stChangePW2 = stChangePW2.trim();


        // The match check comes first, so two different inputs show the mismatch toast even if
        // both are also malformed.
        if (!stChangePW1.equals(stChangePW2)) {

            Toast.makeText(ChangePasswordActivity.this,mContext.getResources().getText(R.string.toast_message_check_password_sync), Toast.LENGTH_SHORT).show();

            return false;
        }
        // 비밀번호 형식 확인
        else if(!pwPt.matcher(stChangePW1).find() || !pwPt.matcher(stChangePW2).find()) {

            Toast.makeText(ChangePasswordActivity.this,mContext.getResources().getText(R.string.toast_message_check_password_type), Toast.LENGTH_SHORT).show();

            LogUtil.e("에러체크","비밀번호 이상한글자");


            return false;
        }


        return true;
    }



    // 비밀번호 변경 API 서버 접속 후 변경결과 처리
    private class requestChangePasswordTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Long doInBackground(String... strings) {



            ChangePasswordInputParam params = new ChangePasswordInputParam();
            params.setConnect_id(userInfo.getConnect_id());
            params.setUser_uid(userInfo.getUid());
            params.setOld_password(stNowPW);
            params.setNew_password(stChangePW1);



            // For a user id of 42 this gives URL_HOST followed by /users/42/password.
            String url = Constant.URL_HOST + "/users/" + userInfo.getId() + "/password";

            // 변경 성공 시 code 200이 넘어옴 !!
            MyInfoNetworkAdapter.requestChangePassword(url, params);


            // The returned value carries no status; onPostExecute reads the outcome from
            // MyInfoNetworkAdapter instead.
            return 0L;
        }


        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);

            // StringUtils.equals returns false for a null code, so a reply without a code falls to
            // the else branch and shows its message.
            if (StringUtils.equals(Constant.HTTP_OK_CODE, MyInfoNetworkAdapter.getChangePasswordRequestOutInfo().getCode())){
                // The local copy changes only after the server accepts, which keeps the stored
                // password in step with the server.
                userInfo.setPassword(stChangePW1);

                dbManager.updateUserInfoDB(userInfo);

                Toast.makeText(mContext, "비밀번호 변경이 완료되었습니다.", Toast.LENGTH_SHORT).show();

                finish();

                // finish() only schedules closing, so the spinner and touch lock still have to be
                // cleared here.
                dismissProgress();
            }

            else {
                Toast.makeText(mContext, MyInfoNetworkAdapter.getChangePasswordRequestOutInfo().getMessage(), Toast.LENGTH_SHORT).show();

                dismissProgress();
            }
        }
    }



    // 프로그레스 다이얼로그 show 및 제거

    private void showProgress(){

        // FLAG_NOT_TOUCHABLE is set on the activity window and stays until dismissProgress clears
        // it, so every show needs a matching dismiss.
        progDialog.show();

        // 메시지 뜨는동안 화면 고정
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void dismissProgress(){

        this.progDialog.dismiss();

        // 화면 고정 해제
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


}
