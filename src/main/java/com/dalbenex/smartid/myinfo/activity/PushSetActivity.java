/*
 * Shows one switch for push notifications and keeps its state in the private SharedPreferences
 * file "pref" under "pushState" as "on" or "off". Turning the switch writes the new value at once,
 * then subscribes to or unsubscribes from the Firebase Cloud Messaging topic "dalbenex". If that
 * request fails, the callback writes back the opposite value and shows a network error toast. The
 * switch is set from the stored value before its listener is attached.
 */
package com.dalbenex.smartid.myinfo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.utils.LogUtil;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.regist.entity.UserInfo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class PushSetActivity extends AppCompatActivity  {


    private Context mContext;
    private SmartIDDBManager dbManager = null;

    private UserInfo userInfo = null;

    private Switch switchPush;

    private SharedPreferences pref = null;
    private String pushState = null;

    // 로딩 프로그래스
    private ProgressDialog progDialog = null;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pushset);

        mContext = this;

        // DB 메니저 객체 생성 및 DB 호출
        dbManager = new SmartIDDBManager(mContext);
        userInfo = dbManager.getUserInfoDB();


        switchPush = findViewById(R.id.push_switch);

        // 프로그레스 다이얼로그 설정
        progDialog = new ProgressDialog(mContext);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.setCancelable(false);
        progDialog.setMessage(mContext.getString(R.string.common_string_please_wait));


        // shared preference 에 저장된 pushState 확인. 저장된 값이 없으면 on 상태로 표시.
        pref = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // getString returns the "" default when nothing was saved, and the next check treats that
        // as on, so a value never saved shows the switch checked.
        pushState = pref.getString("pushState","");

        if (pushState == null || pushState.equalsIgnoreCase("")){
            switchPush.setChecked(true);
        }

        else{
            // equalsIgnoreCase means "ON" also counts as on; any other stored text, such as "off",
            // leaves the switch unchecked.
            if (pushState.equalsIgnoreCase("on")){
                switchPush.setChecked(true);
            }
            else{
                switchPush.setChecked(false);
            }

        }


        // The listener is attached only after setChecked above, so restoring the saved state does
        // not fire a topic request.
        setClickEvent();

    }




    public  void setClickEvent(){
        switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // showProgress and dismissProgress both run in this callback on the UI thread. The
                // dismiss happens right after the topic request is issued, before onComplete
                // reports its result.
                showProgress();

                // 푸시 on
                if (b){
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("pushState","on");
                    // commit() writes synchronously, so the new value is saved before the topic
                    // request starts.
                    editor.commit();

                    // Topic subscription completes asynchronously; onComplete runs later on the
                    // main thread with the outcome.
                    FirebaseMessaging.getInstance().subscribeToTopic("dalbenex")
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(final Task<Void> task) {
                                    if (!task.isSuccessful()) {
                                        // On failure the saved value goes back to "off", undoing
                                        // the write made before the request.
                                        pref.edit().putString("pushState","off").commit();
                                        Toast.makeText(PushSetActivity.this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    LogUtil.e("토픽","푸시 받기 설정됨");
                                    Toast.makeText(PushSetActivity.this, "알림을 켰습니다. 반영까지 최대 24시간이 소요될 수 있습니다.",Toast.LENGTH_SHORT).show();
                                }
                            });
                }
                // 푸시 off
                else{
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("pushState","off");
                    editor.commit();


                    FirebaseMessaging.getInstance().unsubscribeFromTopic("dalbenex")
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(final Task<Void> task) {
                                    if (!task.isSuccessful()) {
                                        // Same rollback for unsubscribing: a failed request
                                        // restores "on".
                                        pref.edit().putString("pushState","on").commit();
                                        Toast.makeText(PushSetActivity.this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    LogUtil.e("토픽","푸시 안받기 설정됨");
                                    Toast.makeText(PushSetActivity.this, "알림을 껐습니다. 반영까지 최대 24시간이 소요될 수 있습니다.",Toast.LENGTH_SHORT).show();
                                }
                            });

                }

                dismissProgress();
            }
        });

    }


    private void showProgress(){

        progDialog.show();

        // 메시지 뜨는동안 화면 고정
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Clears the touch block that showProgress set on the window; it must follow every
     * showProgress call or the screen stays untouchable.
     */
    public void dismissProgress(){

        this.progDialog.dismiss();

        // 화면 고정 해제
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }




}
