/*
 * Shows an untitled dialog on a transparent window with a message and a single confirm button. The
 * text is set once in the constructor, and pressing the button only dismisses the dialog.
 */
package com.dalbenex.smartid.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalbenex.smartid.R;

public class CustomDialogOneButton extends Dialog implements View.OnClickListener {

    private TextView dialogTitle;
    private Button btnConfirm;

    public CustomDialogOneButton(@NonNull Context context, String stText) {
        super(context);
        // The window feature has to be requested before setContentView, because Android throws
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removes the default dialog frame so only the layout's own background shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_custom_onebutton);

        dialogTitle = findViewById(R.id.custom_dialog_text);
        btnConfirm = findViewById(R.id.custom_dialog_native_btn);
        btnConfirm.setOnClickListener(this);

        dialogTitle.setText(stText);
    }

    @Override
    public void onClick(View view) {
        // The listener is registered only on the confirm button, so this check matches that
        // button's taps.
        if(view == btnConfirm) {
            this.dismiss();
        }
    }
}
