/*
 * Shows a list of MyInfo entries in a RecyclerView, each as a row with an icon and a title, and
 * reports row taps. onCreateViewHolder inflates each row and builds a ViewHolder, which finds the
 * two views and installs a click handler. onBindViewHolder then fills those views from the entry
 * at that position. Taps go to the listener set through setOnItemClickListener, together with the
 * row's adapter position.
 */
package com.dalbenex.smartid.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.myinfo.entity.MyInfo;

import java.util.ArrayList;

public class MyInfoAdapter extends RecyclerView.Adapter<MyInfoAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's own list object is stored here; its size drives getItemCount, and bind
     * positions index into it.
     */
    private ArrayList<MyInfo> itemList;
    /**
     * Stays null until setOnItemClickListener is called, and the ViewHolder's click handler
     * ignores taps until then.
     */
    private OnItemClickListener mListener = null;

    public MyInfoAdapter(Context mContext, ArrayList<MyInfo> itemList) {
        this.mContext = mContext;
        this.itemList = itemList;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public MyInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout parameters are resolved against it.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_listview_myinfo, parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyInfoAdapter.ViewHolder holder, int position) {
        // The entry is fetched before the switch, so a position outside the list throws here
        // whichever case would apply.
        MyInfo item = itemList.get(position);
        // Positions 0 through 8 all set the icon and title in the same way; any position from 9 up
        // falls to default and leaves both views unchanged.
        switch (position){
            case 0:
                // getIcon() is used as a drawable resource id and loaded with no theme.
                holder.imgIcon.setImageDrawable(this.mContext.getResources().getDrawable(item.getIcon(), null));
                holder.txTitle.setText(item.getText());
                break;
            case 1:
                holder.imgIcon.setImageDrawable(this.mContext.getResources().getDrawable(item.getIcon(), null));
                holder.txTitle.setText(item.getText());
                break;
            case 2:
                holder.imgIcon.setImageDrawable(this.mContext.getResources().getDrawable(item.getIcon(), null));
                holder.txTitle.setText(item.getText());
                break;
            case 3:
                holder.imgIcon.setImageDrawable(this.mContext.getResources().getDrawable(item.getIcon(), null));
                holder.txTitle.setText(item.getText());
                break;
            case 4:
                holder.imgIcon.setImageDrawable(this.mContext.getResources().getDrawable(item.getIcon(), null));
                holder.txTitle.setText(item.getText());
                break;
            case 5:
                holder.imgIcon.setImageDrawable(this.mContext.getResources().getDrawable(item.getIcon(), null));
                holder.txTitle.setText(item.getText());
                break;
            case 6:
                holder.imgIcon.setImageDrawable(this.mContext.getResources().getDrawable(item.getIcon(), null));
                holder.txTitle.setText(item.getText());
                break;
            case 7:
                holder.imgIcon.setImageDrawable(this.mContext.getResources().getDrawable(item.getIcon(), null));
                holder.txTitle.setText(item.getText());
                break;
            case 8:
                holder.imgIcon.setImageDrawable(this.mContext.getResources().getDrawable(item.getIcon(), null));
                holder.txTitle.setText(item.getText());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgIcon;
        public TextView txTitle;

        public ViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.myinfo_icon);
            txTitle = view.findViewById(R.id.myinfo_title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind, since a row's
                    // position can shift as the list changes.
                    final int pos = getAdapterPosition();
                    // NO_POSITION means the row no longer maps to an item, for example after it
                    // was removed, so no callback is made.
                    if (pos != RecyclerView.NO_POSITION) {
                        if (mListener != null) {
                            mListener.onItemClick(v, pos);
                        }
                    }
                }
            });
        }
    }
}
