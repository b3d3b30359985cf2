/*
 * Displays notification entries in a RecyclerView and opens a screen for the one the user taps.
 * Rows are inflated from one layout and filled by position from the list given at construction.
 * Each holder's click listener reads that list at the row's current position. The item's
 * direct-link flag then picks either a web view for its link URL or a detail screen for its post
 * id. Both paths pass the one-based row order and the source URL given to the constructor.
 */
package com.dalbenex.smartid.notification.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.activity.WebViewActivity;
import com.dalbenex.smartid.home.activity.SpecDetailActivity;
import com.dalbenex.smartid.notification.entity.NotiInfo;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The list is kept by reference, not copied, so the caller's later changes appear only after
     * the adapter is notified.
     */
    private ArrayList<NotiInfo> itemList;
    /**
     * Passed unchanged to every opened screen under the "source_url" key.
     */
    private String source_url;

    public NotificationAdapter(Context context, ArrayList<NotiInfo> items, String source_url) {
        mContext = context;
        itemList = items;
        this.source_url = source_url;
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_listview_notification, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NotificationAdapter.ViewHolder holder, final int position) {
        NotiInfo item = itemList.get(position);
        holder.txTitle.setText(item.getMessage_title());
        // Shows only the first ten characters of created_at; a value shorter than ten characters
        // makes substring throw.
        holder.txDate.setText(item.getCreated_at().substring(0, 10));
        holder.txContents.setText(item.getMessage_content());
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txTitle;
        public TextView txDate;
        public TextView txContents;

        public ViewHolder(View itemView) {
            super(itemView);
            txTitle = itemView.findViewById(R.id.title);
            txDate = itemView.findViewById(R.id.date);
            txContents = itemView.findViewById(R.id.contents);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it can differ from the one bound.
                    // NO_POSITION means the row has no current adapter position, and the click is
                    // ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        NotiInfo item = itemList.get(position);
						Bundle bundle;
						Intent intent;
						// A flag of "Y" opens the link URL in WebViewActivity, and "N" opens
						// SpecDetailActivity with only the post id. Any other value, including
						// null, does nothing.
						if(StringUtils.equals("Y", item.getDirect_link_yn())) {
                            bundle = new Bundle();
                            bundle.putString("url", item.getLink_url());
                            bundle.putString("title", item.getPost_title());
                            bundle.putString("id", item.getPost_id());
                            // One-based, so the first row sends "1".
                            bundle.putString("order_num", String.valueOf(position + 1));
                            bundle.putString("source_url", source_url);
                            intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else if(StringUtils.equals("N", item.getDirect_link_yn())) {
                            bundle = new Bundle();
                            bundle.putString("id", item.getPost_id());
                            bundle.putString("order_num", String.valueOf(position + 1));
                            bundle.putString("source_url", source_url);
                            intent = new Intent(mContext, SpecDetailActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
    }
}
