/*
 * Drives a looping image carousel of PopupInfo thumbnails. For any count other than 1 it reports
 * 2000 positions and maps each one back onto the list with a modulo, so scrolling keeps cycling
 * through the images. A tap resolves the real item and opens WebViewActivity for direct links.
 * Otherwise it opens SpecDetailActivity, with the launch tagged as coming from the popup.
 */
package com.dalbenex.smartid.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.activity.WebViewActivity;
import com.dalbenex.smartid.home.activity.SpecDetailActivity;
import com.dalbenex.smartid.home.entity.PopupInfo;

import java.util.ArrayList;

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.ViewHolder>{

    private ArrayList<PopupInfo> itemList;
    private Context mContext;
    /**
     * When this is 1, looping is turned off; otherwise it is the divisor in getRealPosition.
     * Binding divides by itemList.size() instead, so a tap and the shown image match only when
     * count equals the list size.
     */
    private int mCount;
    private String source_url;

    public PopupAdapter(Context mContext, ArrayList<PopupInfo> items, int count, String source_url) {
        this.mContext = mContext;
        this.itemList = items;
        this.mCount = count;
        this.source_url = source_url;
    }

    @NonNull
    @Override
    public PopupAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_popup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PopupAdapter.ViewHolder holder, int position) {
        // With 3 items, position 1000 maps to 1000 % 3 = 1, which is the second item. The list
        // must be non-empty, since its size is the divisor.
        int virtualPosition = position % itemList.size();
        final PopupInfo item = itemList.get(virtualPosition);
        Glide.with(mContext).load(item.getThumbnail_image_url()).into(holder.imgThumbnail);

    }

    @Override
    public int getItemCount() {
        // A count of 1 shows the list as-is, with no wrap-around.
        if(mCount == 1){
            return itemList.size();
        }
        // A fixed span of positions that lets the list loop; it does not depend on the list
        // length.
        return 2000;
    }

    // 무한 스크롤을위해서
    public int getRealPosition(int position) {
        return position % mCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgThumbnail;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgThumbnail = itemView.findViewById(R.id.popup_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int curPos = getAdapterPosition();
                    if (curPos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // getRealPosition is applied before indexing, for both the item and order_num,
                    // so order_num runs from 1 to mCount.
                    PopupInfo item = itemList.get(getRealPosition(curPos));

                    if (item.getDirect_link_yn().equals("Y")) {
                        Bundle extras = new Bundle();
                        extras.putString("url", item.getLink_url());
                        extras.putString("title", item.getPost_title());
                        extras.putString("id", item.getPost_id());
                        // With a count of 3, adapter position 1000 sends order_num "2".
                        extras.putString("order_num", "" + (getRealPosition(curPos) + 1));
                        extras.putString("source_url", source_url);

                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtras(extras);
                        mContext.startActivity(intent);
                    } else {
                        Bundle extras = new Bundle();
                        extras.putString("id", item.getPost_id());
                        extras.putString("order_num", "" + (getRealPosition(curPos) + 1));
                        extras.putString("source_url", source_url);
                        // Only this branch adds view_name "popup"; the direct-link branch does
                        // not.
                        extras.putString("view_name", "popup");

                        Intent intent = new Intent(mContext, SpecDetailActivity.class);
                        intent.putExtras(extras);
                        mContext.startActivity(intent);

                    }
                }
            });
        }


    }

}
