/*
 * Dialog that collects an email and hands it to the LoginActivity that opened it. The constructor
 * fills the field with the given mail unless it is null. The confirm button normalizes the text,
 * starts the activity's findPWTask with it, and closes the dialog at once without waiting for the
 * task.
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

/**
 * Asks for the account's email and runs the login screen's findPWTask with it.
 */
public class FindPasswordDialog extends Dialog implements View.OnClickListener{


    private LoginActivity parentActivity;

    private EditText etEmail;

    private Button btnConfirm;


    public FindPasswordDialog(@NonNull Context context, String mail) {
        super(context);

        // The cast throws ClassCastException unless the dialog is built with a LoginActivity as
        // its context.
        parentActivity = (LoginActivity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_find_password);

        etEmail = findViewById(R.id.et_email);
        btnConfirm = findViewById(R.id.btn_confirm);

        if (mail != null) {
            etEmail.setText(mail);
        }
        btnConfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_confirm:
                // \p{Z} removes every Unicode separator, spaces included, anywhere in the text,
                // and the result is then lowercased, so " User Name " becomes "username".
                String stEmail = etEmail.getText().toString().replaceAll("\\p{Z}", "").toLowerCase();

                parentActivity.findPWTask.execute(stEmail);

                dismiss();
                break;
        }
    }
}
