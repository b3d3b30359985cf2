/*
 * Shows top banner images as RecyclerView pages and turns a tap into a launch of either a web view
 * or the detail screen. The banner list and source tag come in through the constructor and are
 * read at bind and click time.
 */
package com.dalbenex.smartid.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.activity.WebViewActivity;
import com.dalbenex.smartid.home.activity.SpecDetailActivity;
import com.dalbenex.smartid.home.entity.TopBannerInfo;

import java.util.ArrayList;

public class TopBannerListAdapter extends RecyclerView.Adapter<TopBannerListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<TopBannerInfo> itemList;

    private String source_url;

    public TopBannerListAdapter(Context context, ArrayList<TopBannerInfo> list, String url) {
        mContext = context;
        // The caller's list is used directly, so later changes to it need a notify call on this
        // adapter to show.
        itemList = list;
        source_url = url;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        // Each banner page uses the same layout as the rolling banner adapter, and binding only
        // loads its thumbnail.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_main_pager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final TopBannerInfo item = itemList.get(position);

        ViewHolder viewHolder = holder;
        Glide.with(mContext)
                .load(item.getThumbnail_image_url())
                .into(viewHolder.imgBanner);

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imgBanner;


        public ViewHolder(final View itemView) {
            super(itemView);

            FrameLayout frameLayout = itemView.findViewById(R.id.container);
            imgBanner = itemView.findViewById(R.id.banner_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time and skipped when it is NO_POSITION, which
                    // happens while the row is detached or changing.
                    int position = getAdapterPosition();
                    // position 값이 -1이 아닐 경우만 실행
                    if(position != RecyclerView.NO_POSITION) {
                        final TopBannerInfo item = itemList.get(position);

                        // 외부 링크 페이지
                        if(item.getDirect_link_yn().equals("Y")) {

                            Bundle bundle = new Bundle();
                            bundle.putString("url", item.getLink_url());
                            bundle.putString("title", item.getPost_title());
                            bundle.putString("id", item.getPost_id());
                            // One-based order, so the first banner is sent as "1".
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
                            // The detail branch also tags its source as "topbanner", which the web
                            // view branch does not send.
                            bundle.putString("view_name", "topbanner");

                            Intent intent = new Intent(mContext, SpecDetailActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }

    }
}
