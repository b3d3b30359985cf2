/*
 * Shows a title-less password prompt on a transparent window over LoginActivity. Pressing the
 * login button strips spacing characters from the entry, starts the activity's loginTask with it,
 * and closes the dialog.
 */
package com.dalbenex.smartid.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.login.activity.LoginActivity;

public class PasswordDialog extends Dialog implements View.OnClickListener{


    private LoginActivity parentActivity;

    private EditText etPW;

    private Button btnLogin;

    private String stPW;


    public PasswordDialog(@NonNull Context context, String mail) {
        super(context);

        // The context must be a LoginActivity, since the click handler runs its loginTask; any
        // other context fails this cast with ClassCastException.
        parentActivity = (LoginActivity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_password);

        etPW = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);

        btnLogin.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_login:
                // \\p{Z} covers every Unicode separator character, inner ones too, so " ab c "
                // becomes "abc".
                stPW = etPW.getText().toString().replaceAll("\\p{Z}", "");


                parentActivity.loginTask.execute(stPW);

                dismiss();
                break;
        }
    }
}
