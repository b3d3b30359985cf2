/*
 * Builds an exit-time popup that loads an image from image_path with Glide and offers three
 * actions. btnClose finishes the host activity and terminates the process, btnFinish just
 * dismisses the dialog, and tapping the image opens another screen. When DiYN is "Y", the image
 * opens WebViewActivity with the link, title and post id. Any other value opens SpecDetailActivity
 * with the post id and view_name "back". Both intents carry order_num "1" and source_url, and the
 * id, link, title and source values are kept in fields for the image handler to read later.
 */
package com.dalbenex.smartid.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.activity.WebViewActivity;
import com.dalbenex.smartid.home.activity.SpecDetailActivity;

public class FinishDialog extends Dialog {
    private TextView btnClose;
    private TextView btnFinish;
    private ImageView popupImage;
    Activity mContext;
    private String popup_id;
    private String popup_url;
    private String popup_title;
    private String source_url;
    private String DiYN;

    public FinishDialog(final Activity context, final String id, final String title, String image_path, final String link_url, String sourceurl,final String DiYN) {
        super(context);
        // Both window calls must run before setContentView, since a feature requested after
        // content is added makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.activity_finish);

        popup_id=id;
        popup_url=link_url;
        popup_title=title;
        source_url=sourceurl;
        this.DiYN=DiYN;

        // The views are looked up after setContentView, because findViewById returns null before
        // the layout is inflated.
        btnClose = findViewById(R.id.btn_longclose);
        btnFinish = findViewById(R.id.btn_close);
        popupImage = findViewById(R.id.popup_image);
        mContext = context;

        // Glide loads the image asynchronously and ties the request to this activity's lifecycle,
        // so the dialog may appear before the picture does.
        Glide.with(context).load(image_path).into(popupImage);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes the whole app, not just the dialog: it finishes the host activity and
                // then ends the process.
                mContext.finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        popupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reads the constructor parameter, which holds the same value as the field.
                // It must not be null, or equals throws on tap.
                if(DiYN.equals("Y")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", popup_url);
                    bundle.putString("title", popup_title);
                    bundle.putString("id", popup_id);
                    bundle.putString("order_num", "1");
                    bundle.putString("source_url", source_url);
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                else{
                    // The detail branch sends no url or title. It passes only the post id, order
                    // number, source link and a view name.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", popup_id);
                    bundle.putString("order_num", "1");
                    bundle.putString("source_url", source_url);
                    bundle.putString("view_name", "back");
                    Intent in = new Intent(mContext, SpecDetailActivity.class);
                    in.putExtras(bundle);
                    mContext.startActivity(in);
                }
            }
        });
    }

}
