/*
 * Loads one web page in this screen's WebView, with JavaScript on and the title taken from the
 * extras. When an "id" extra is present, a background task first sends a link-click record for the
 * stored user to the post's link-click path, and the page loads only in onPostExecute, so loading
 * waits until that request has returned. Without "id" the page loads at once. The close button
 * finishes the activity.
 */
package com.dalbenex.smartid.common.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.entity.LinkClickInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;

/**
 * Shows the page of the "url" extra under the "title" extra. A spec's direct link also carries
 * "id", "order_num" and "source_url": the click is recorded before the page loads.
 */
public class WebViewActivity extends AppCompatActivity {
    private Context mContext = null;
    private UserInfo userInfo;
    private WebView webView;
    private Bundle extras;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_webview);
        mContext = this;
        userInfo = new SmartIDDBManager(mContext).getUserInfoDB();
        // A null extras bundle becomes an empty Bundle, so every getString below returns null
        // instead of throwing.
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();

        TextView txTitle = findViewById(R.id.title);
        ImageView btnClose = findViewById(R.id.btn_close);
        webView = findViewById(R.id.webview);
        txTitle.setText(extras.getString("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links followed inside the page load in this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the presence of "id" is checked. The other link-click extras may be null and are
        // passed on as they are.
        if (extras.getString("id") != null) {
            new requestLinkClickTask().execute();
        } else {
            webView.loadUrl(extras.getString("url"));
        }
    }

    private class requestLinkClickTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected Long doInBackground(String... strings) {
            LinkClickInputParam linkClickInputParam = new LinkClickInputParam();
            linkClickInputParam.setConnect_id(userInfo.getConnect_id());
            linkClickInputParam.setUser_id(userInfo.getId());
            linkClickInputParam.setOrder_num(extras.getString("order_num"));
            linkClickInputParam.setSource_url(extras.getString("source_url"));

            // The id is placed into the path, so an id of "42" gives URL_HOST +
            // "/posts/42/link-click".
            SpecNetworkAdapter.requestLinkClick(Constant.URL_HOST + "/posts/" + extras.getString("id") + "/link-click", linkClickInputParam);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            // Runs on the main thread after the request returns. The fixed 0L result means the
            // page loads whatever the click request's outcome.
            webView.loadUrl(extras.getString("url"));
        }
    }
}
