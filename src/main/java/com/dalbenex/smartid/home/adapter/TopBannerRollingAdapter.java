/*
 * Supplies pages to a rolling banner view pager: each page inflates a banner image, loads its
 * thumbnail, and opens the web view or detail screen when tapped. The page position is stored as
 * the image view's tag, and the click listener reads it back to find the item.
 */
package com.dalbenex.smartid.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.activity.WebViewActivity;
import com.dalbenex.smartid.home.activity.SpecDetailActivity;
import com.dalbenex.smartid.home.entity.TopBannerInfo;

import java.util.ArrayList;

import pyxis.uzuki.live.rollingbanner.RollingViewPagerAdapter;

public class TopBannerRollingAdapter extends RollingViewPagerAdapter<TopBannerInfo> {

    private Context mContext;
    private ArrayList<TopBannerInfo> itemList;

    private String source_url;

    public TopBannerRollingAdapter(Context context, ArrayList<TopBannerInfo> list, String url) {
        // The same list goes to the pager base class and into itemList, so both index the same
        // items.
        super(context, list);
        mContext = context;
        itemList = list;
        source_url = url;
    }

    @Override
    public View getView(int position, final TopBannerInfo item) {
        // A null root is used because the pager, not this method, attaches the returned view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_main_pager, null, false);
        ImageView imageView = view.findViewById(R.id.banner_image);
        Glide.with(mContext)
                .load(itemList.get(position).getThumbnail_image_url())
                .into(imageView);


        // Stored on the view so the shared click code can recover which banner was tapped; for
        // example, page 2 sends order_num "3".
        imageView.setTag(position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                // position 값이 -1이 아닐 경우만 실행
                if(position != -1) {

                    final TopBannerInfo item = itemList.get(position);

                    // 외부 링크 페이지
                    if(item.getDirect_link_yn().equals("Y")) {

                        Bundle bundle = new Bundle();
                        bundle.putString("url", item.getLink_url());
                        bundle.putString("title", item.getPost_title());
                        bundle.putString("id", item.getPost_id());
                        bundle.putString("order_num", (position + 1) + "");
                        bundle.putString("source_url", source_url);

                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                    // 상세 페이지
                    else {

                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.getPost_id());
                        bundle.putString("order_num", (position + 1) + "");
                        bundle.putString("source_url", source_url);
                        bundle.putString("view_name", "topbanner");

                        Intent intent = new Intent(mContext, SpecDetailActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        return view;
    }
}
