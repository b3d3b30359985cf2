/*
 * Binds a list of CouponInfo to a RecyclerView. Each row inflates item_coupon, and Glide loads
 * that coupon's image URL into the row's ImageView. The adapter keeps the caller's list itself,
 * not a copy, so changes made to it show once the owner calls a notify method.
 */
package com.dalbenex.smartid.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.home.entity.CouponInfo;

import java.util.ArrayList;

/**
 * Adapter for the coupon list, one coupon image per row.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<CouponInfo> itemList;

    public CouponAdapter(Context context, ArrayList<CouponInfo> list) {
        mContext = context;
        itemList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide's into() replaces any load still pending on a recycled view, so a row never ends
        // up with the image of an item it showed earlier.
        Glide.with(mContext)
                .load(itemList.get(position).getCoupon_image_url())
                .into(holder.imgCoupon);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgCoupon;

        public ViewHolder(View itemView) {
            super(itemView);
            imgCoupon = itemView.findViewById(R.id.coupon_image);
        }
    }
}
