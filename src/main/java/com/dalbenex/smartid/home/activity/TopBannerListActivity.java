/*
 * Shows the top banners from the banner response that SpecNetworkAdapter already holds in static
 * state, as a vertical list; this screen sends no request of its own. onCreate checks the response
 * code, copies the response's items into a fresh list, and gives that list and the response's
 * source_url to TopBannerListAdapter. The close button and the back key both leave through finish,
 * so every exit plays the same slide-out animation.
 */
package com.dalbenex.smartid.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.adapter.TopBannerListAdapter;
import com.dalbenex.smartid.home.entity.TopBannerInfo;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class TopBannerListActivity extends AppCompatActivity {
    private Context                     mContext;

    private ArrayList<TopBannerInfo>    topBannerItemList;

    private ImageView                   btnClose;
    private RecyclerView bannerListView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topbannerlist);

        this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

        mContext = this;
        btnClose = findViewById(R.id.btn_close);
        bannerListView = findViewById(R.id.topbanner_listview);
        // StringUtils.equals is null-safe, so a missing code counts as not OK rather than
        // throwing. When the code is not OK, the RecyclerView gets no layout manager or adapter
        // and shows nothing, but the close button still works.
        if (StringUtils.equals(Constant.HTTP_OK_CODE, SpecNetworkAdapter.getTopBannerRequestOutInfo().getCode())) {
            String source_url = SpecNetworkAdapter.getTopBannerRequestOutInfo().getMeta().getSource_url();

            // The items are copied into a list owned by this screen, so the adapter does not hold
            // the static response's own list.
            topBannerItemList = new ArrayList<>();
            for(TopBannerInfo info : SpecNetworkAdapter.getTopBannerRequestOutInfo().getData()){
                topBannerItemList.add(info);
            }
            RecyclerView.LayoutManager  layoutManager =  new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            bannerListView.setLayoutManager(layoutManager);

            TopBannerListAdapter eventBannerListAdapter = new TopBannerListAdapter(mContext, topBannerItemList, source_url);
            bannerListView.setAdapter(eventBannerListAdapter);
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * overridePendingTransition runs after super.finish, so this exit animation replaces the
     * default one for the closing screen.
     */
    @Override
    public void finish() {

        super.finish();

        overridePendingTransition(R.anim.slide_out_up, R.anim.slide_out_down);
    }
    /**
     * Back is routed through finish so that it plays the same exit animation as the close button.
     */
    @Override
    public void onBackPressed() {

        finish();
    }
}
