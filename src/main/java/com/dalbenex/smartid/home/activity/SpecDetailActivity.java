/*
 * Loads one spec from the server and fills the detail screen with it. onCreate reads the stored
 * user and the extras, prepares a progress dialog and starts requestSpecDetailTask. That task
 * shows the dialog and sends the request off the main thread. It then reads the reply that
 * SpecNetworkAdapter keeps behind getSpecDetailRequestOutInfo, not a value passed back by the
 * task. Only an OK code with at least one item reaches showSpec, which uses the first item. The
 * dialog is dismissed on every path.
 */
package com.dalbenex.smartid.home.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.activity.WebViewActivity;
import com.dalbenex.smartid.common.utils.CountDate;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.entity.SpecDetailInfo;
import com.dalbenex.smartid.home.entity.SpecDetailInputParam;
import com.dalbenex.smartid.home.entity.SpecDetailRequestOutInfo;
import com.dalbenex.smartid.regist.entity.UserInfo;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows one spec, requested by the "id" extra: title, image, category, period with its D-day,
 * organizer, and a button that opens its link in WebViewActivity.
 */
public class SpecDetailActivity extends AppCompatActivity {
    private Context mContext = null;
    private UserInfo userInfo;
    private Bundle extras;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_spec_detail);
        mContext = this;
        userInfo = new SmartIDDBManager(mContext).getUserInfoDB();
        // A null extras bundle becomes an empty Bundle, so the getString calls in the task return
        // null instead of throwing.
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.common_string_please_wait));
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new requestSpecDetailTask().execute();
    }

    private void showSpec(final SpecDetailInfo item) {
        TextView txDday = findViewById(R.id.dday);
        TextView txCategory = findViewById(R.id.category);
        ((TextView) findViewById(R.id.title)).setText(item.getPost_title());
        ((TextView) findViewById(R.id.organizer)).setText(item.getOrganizer_name());
        // A null start date shows as an empty start. Any non-null date string must be at least ten
        // characters long, because only its first ten are shown. end_dt has no null check, so it
        // must be set.
        String start = item.getStart_dt() == null ? "" : item.getStart_dt().substring(0, 10);
        ((TextView) findViewById(R.id.period)).setText(start + " ~ " + item.getEnd_dt().substring(0, 10));
        Glide.with(mContext).load(item.getThumbnail_image_url()).into((ImageView) findViewById(R.id.thumbnail_image));
        txCategory.setText(item.getDisplay_category_name());
        // The color must be hex digits without "#", since one is added here. Color.parseColor
        // throws IllegalArgumentException on a value it cannot read.
        txCategory.setBackgroundColor(Color.parseColor("#" + item.getDisplay_category_color()));

        // The badge depends on the sign of the result. Zero shows "D - DAY". A negative result
        // shows the server's dday text, not the computed number. Any positive result shows the
        // fixed 종료 text.
        int result = CountDate.D_day(item.getEnd_dt());
        if (result == 0) {
            txDday.setText("D - DAY");
        } else if (result < 0) {
            txDday.setText("D - " + item.getDday());
        } else {
            txDday.setText("종료");
        }
        // Only results 0 and -1 get the concept color and its rounded background. Every other
        // result, including positive ones, gets the other drawable and the D-day color.
        boolean near = result == 0 || result == -1;
        txDday.setTextColor(ContextCompat.getColor(mContext, near ? R.color.conceptColor : R.color.ddayColor));
        txDday.setBackground(ContextCompat.getDrawable(mContext, near ? R.drawable.xml_background_conceptcolor_rectangle_round
                : R.drawable.xml_background_dbdbdb_rectangle_round));
        // Comparing the literal to the field keeps this null-safe. A null category leaves the
        // badge visible, and only "20" hides it.
        txDday.setVisibility("20".equals(item.getCategory_id()) ? View.GONE : View.VISIBLE);

        Button btnLink = findViewById(R.id.btn_link);
        btnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // Only "url" and "title" are passed. With no "id", WebViewActivity loads the page
                // directly and records no link click.
                intent.putExtra("url", item.getLink_url());
                intent.putExtra("title", item.getPost_title());
                startActivity(intent);
            }
        });
    }

    private class requestSpecDetailTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Long doInBackground(String... strings) {
            SpecDetailInputParam specDetailInputParam = new SpecDetailInputParam();
            specDetailInputParam.setConnect_id(userInfo.getConnect_id());
            specDetailInputParam.setUser_id(userInfo.getId());
            specDetailInputParam.setOrder_num(extras.getString("order_num"));
            specDetailInputParam.setSource_url(extras.getString("source_url"));

            // The path is "/posts/" followed by the "id" extra. The reply is kept inside
            // SpecNetworkAdapter for onPostExecute to read.
            SpecNetworkAdapter.requestSpecDetail(Constant.URL_HOST + "/posts/" + extras.getString("id"), specDetailInputParam);
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            // This reads whatever reply the adapter holds after doInBackground has finished, so it
            // depends on that request having stored its result.
            SpecDetailRequestOutInfo outInfo = SpecNetworkAdapter.getSpecDetailRequestOutInfo();
            // StringUtils.equals is null-safe, so a missing code fails the check instead of
            // throwing.
            if (outInfo != null && StringUtils.equals(Constant.HTTP_OK_CODE, outInfo.getCode()) && outInfo.getData() != null
                    && !outInfo.getData().isEmpty()) {
                showSpec(outInfo.getData().get(0));
            }
            progressDialog.dismiss();
        }
    }
}
