/*
 * Shows weekly spec posts in a fill-style list row with a thumbnail, title and end-date label, and
 * opens a web view or the detail screen on tap. The user info is loaded from the local database in
 * the constructor but is not read elsewhere in this class. Click handling mirrors the other home
 * adapters, except that the detail launch is tagged "weekly".
 */
package com.dalbenex.smartid.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.activity.WebViewActivity;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.activity.SpecDetailActivity;
import com.dalbenex.smartid.home.entity.WeeklySpecInfo;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

public class WeeklySpecAdapter extends RecyclerView.Adapter<WeeklySpecAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<WeeklySpecInfo> itemList;

    private SmartIDDBManager dbManager;

    private String favorite_yn;
    private String source_url;

    private UserInfo userInfo;

    public WeeklySpecAdapter(Context context, ArrayList<WeeklySpecInfo> list, String url) {
        mContext = context;
        itemList = list;

        dbManager = new SmartIDDBManager(mContext);
        // Read once at construction, from the same database manager the other home adapters use.
        userInfo = dbManager.getUserInfoDB();

        source_url = url;
    }

    @NonNull
    @Override
    public WeeklySpecAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // Uses the fill variant of the row layout, not the layout used by the special spec list.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_spec_fill, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WeeklySpecAdapter.ViewHolder holder, int position) {

        final WeeklySpecInfo item = itemList.get(position);

        Glide.with(mContext)
                .load(item.getThumbnail_image_url())
                .into(holder.imgThumbnail);
        holder.txTitle.setText(item.getPost_title());

        // The end date is cut by fixed character offsets, so it must begin in yyyy-MM-dd form.
        // Characters 5–6 give the month and 8–9 the day.
        String imDday = item.getEnd_dt();
        int ddayMonth = Integer.parseInt(imDday.substring(5, 7));
        int ddayDay = Integer.parseInt(imDday.substring(8, 10));

        // parseInt drops leading zeros, so a month of "03" with day "07" prints as 3월 7일까지.
        holder.txDday.setText(ddayMonth + "월 " + ddayDay + "일까지");
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imgThumbnail;
        public TextView txTitle;
        public TextView txDday;

        public ViewHolder(final View itemView) {
            super(itemView);

            imgThumbnail = itemView.findViewById(R.id.thumbnail_image);
            txTitle = itemView.findViewById(R.id.title);
            txDday = itemView.findViewById(R.id.dday);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read at click time and ignored when it is NO_POSITION, so a tap during
                    // removal launches nothing.
                    int position = getAdapterPosition();
                    // position 값이 -1이 아닐 경우만 실행
                    if(position != RecyclerView.NO_POSITION) {
                        final WeeklySpecInfo item = itemList.get(position);

                        // 외부 링크 페이지
                        if(item.getDirect_link_yn().equals("Y")) {

                            Bundle bundle = new Bundle();
                            bundle.putString("url", item.getLink_url());
                            bundle.putString("title", item.getPost_title());
                            bundle.putString("id", item.getPost_id());
                            // One-based, matching the other adapters: position 0 is sent as "1".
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
                            // Tags the detail launch as "weekly" so the detail screen can tell it
                            // came from this list.
                            bundle.putString("view_name", "weekly");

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
