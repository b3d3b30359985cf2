/*
 * Shows RecentInfo entries as list rows in the item_listview_spec layout, with the same layout,
 * badge rules and click behavior as the current-spec list. Each bind sets the thumbnail, title,
 * D-day badge, hex-colored category label and like heart from the item's fields. Tapping a row
 * routes to WebViewActivity or SpecDetailActivity, depending on direct_link_yn. Tapping the heart
 * either prompts for login or sends an add or delete request, then writes the new favorite_yn into
 * the shared list item so the row stays consistent when rebound.
 */
package com.dalbenex.smartid.home.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.activity.WebViewActivity;
import com.dalbenex.smartid.common.utils.CountDate;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.activity.SpecDetailActivity;
import com.dalbenex.smartid.home.entity.RecentInfo;
import com.dalbenex.smartid.home.network.RequestAddSpecTask;
import com.dalbenex.smartid.home.network.RequestDeleteSpecTask;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

public class RecentAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list itself, not a copy. Clicks read it by adapter position, and heart taps
     * mutate its items in place.
     */
    private ArrayList<RecentInfo> itemList;
    /**
     * Forwarded as-is into launched screens and favorite requests, so the receiver knows which
     * list the tap came from.
     */
    private String source_url;

    private Context mContext;
    private SmartIDDBManager dbManager;
    private String favorite_yn;
    private UserInfo userInfo;

    public RecentAdapter(Context context, ArrayList<RecentInfo> item, String source_url) {
        this.mContext = context;
        this.itemList = item;
        this.source_url = source_url;
        dbManager = new SmartIDDBManager(context);
        // Read a single time; a user who logs in while this adapter exists is still seen with the
        // same userInfo object.
        userInfo = dbManager.getUserInfoDB();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_listview_spec, parent, false);
        return new RecentAdapter.ViewHolder(view);
    }

    /**
     * Each view is reset on every bind, in both branches, so state left on a recycled holder by an
     * earlier row never shows through.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final RecentInfo item = itemList.get(position);
        RecentAdapter.ViewHolder holder = (RecentAdapter.ViewHolder) viewHolder;
        Glide.with(mContext).load(item.getThumbnail_image_url()).into(holder.imgThumbnail);

        holder.txTitle.setText(item.getPost_title());

        // The value picks a style and label, while the count text itself comes from getDday(). For
        // example, 0 shows D - DAY, -1 or -3 show "D - " plus getDday(), and 2 shows 종료.
        int D_Day = CountDate.D_day(item.getEnd_dt());

        if ("Y".equals(item.getFavorite_yn())) {
            Glide.with(mContext).load(R.drawable.ic_item_like_on).into(holder.btnLike);
        } else {
            Glide.with(mContext).load(R.drawable.btn_item_like_selector_gray).into(holder.btnLike);
        }

        // 카테고리 20은 디데이 숨김
        if (item.getCategory_id().equals("20")) {
            // Category "20" only hides the badge; the text and style below are still applied.
            // equals is called on getCategory_id(), so it must be non-null.
            holder.txDday.setVisibility(View.GONE);
        } else {
            holder.txDday.setVisibility(View.VISIBLE);
        }

        if (D_Day == 0) {
            holder.txDday.setText("D - DAY");
            holder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.conceptColor));
            holder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_conceptcolor_rectangle_round));
        } else if (D_Day == -1) {
            // Values 0 and -1 share the conceptColor style; only from -2 down does the badge turn
            // gray.
            holder.txDday.setText("D - " + item.getDday());
            holder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.conceptColor));
            holder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_conceptcolor_rectangle_round));

        } else if (D_Day < -1) {
            holder.txDday.setText("D - " + item.getDday());
            holder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.ddayColor));
            holder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_dbdbdb_rectangle_round));

        } else {
            // Every D_Day above zero lands here.
            holder.txDday.setText("종료");
            holder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.ddayColor));
            holder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_dbdbdb_rectangle_round));
        }

        holder.txCategory.setText(item.getDisplay_category_name());
        // The stored color must be hex digits without "#", for example 3366CC; any other form
        // makes parseColor throw IllegalArgumentException.
        holder.txCategory.setBackgroundColor(Color.parseColor("#" + item.getDisplay_category_color()));
    }

    @Override
    public int getItemCount() {
        // One row per list entry, with no extra rows.
        return itemList.size();
    }

    //RecyclerView. ViewHolder 클래스 상속
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgThumbnail;
        private TextView txTitle;
        private TextView txDday;
        private TextView txCategory;
        private ImageView btnLike;
        private LinearLayout btnLikeLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imgThumbnail = itemView.findViewById(R.id.thumbnail_image);
            txTitle = itemView.findViewById(R.id.title);
            txDday = itemView.findViewById(R.id.dday);
            txCategory = itemView.findViewById(R.id.category);
            btnLike = itemView.findViewById(R.id.btn_like);
            btnLikeLayout = itemView.findViewById(R.id.btn_like_layout);
            // Applied once, after the first layout pass, so the whole btnLikeLayout, measured in its
            // own coordinates, forwards taps to the heart.
            btnLikeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect bounds = new Rect();
                    bounds.left = 0;
                    bounds.top = 0;
                    bounds.right = btnLikeLayout.getWidth();
                    bounds.bottom = btnLikeLayout.getHeight();
                    btnLikeLayout.setTouchDelegate(new TouchDelegate(bounds, btnLike));
                    btnLikeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });



            // The handler reads the current adapter position when tapped, so one listener set per
            // holder stays right after recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int curPos = getAdapterPosition();
                    // Skips taps on a holder that no longer maps to a row.
                    if (curPos != RecyclerView.NO_POSITION) {
                        RecentInfo item = itemList.get(curPos);
                        // Calls equals on getDirect_link_yn(), so it must be non-null. "Y" opens
                        // the link in WebViewActivity; anything else opens SpecDetailActivity by
                        // post id.
                        if (item.getDirect_link_yn().equals("Y")) {
                            Bundle extras = new Bundle();
                            extras.putString("url", item.getLink_url());
                            extras.putString("title", item.getPost_title());
                            extras.putString("id", item.getPost_id());
                            // Sends the 1-based position, so curPos 0 becomes "1".
                            extras.putString("order_num", "" + (curPos + 1));
                            extras.putString("source_url", source_url);
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtras(extras);
                            mContext.startActivity(intent);
                        } else {
                            Bundle extras = new Bundle();
                            extras.putString("id", item.getPost_id());
                            extras.putString("order_num", "" + (curPos + 1));
                            extras.putString("source_url", source_url);
                            Intent intent = new Intent(mContext, SpecDetailActivity.class);
                            intent.putExtras(extras);
                            mContext.startActivity(intent);

                        }
                    }
                }
            });



            // Login is decided by a non-null userInfo.getId(). An add or delete request is started
            // and the local state flips at once, without waiting for the request.
            btnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int curPos = getAdapterPosition();
                    if (curPos == RecyclerView.NO_POSITION) {
                        return;
                    }


                     if (userInfo.getId() != null) {

                        RecentInfo item = itemList.get(curPos);

                        // Only exactly "Y" triggers a delete; any other value, including null,
                        // triggers an add.
                        if (!"Y".equals(item.getFavorite_yn())) {

                            // The same order_num and source_url as a row tap are sent, together
                            // with btnLike.
                            new RequestAddSpecTask(mContext, userInfo.getId(), item.getPost_id(),
                                    "" + (curPos + 1), userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();

                            // Because the item in itemList is changed, the next onBindViewHolder
                            // for this row shows the filled heart.
                            item.setFavorite_yn("Y");
                            Glide.with(mContext).load(R.drawable.ic_item_like_on).into(btnLike);

                        } else {

                            new RequestDeleteSpecTask(mContext, userInfo.getId(), item.getPost_id(),
                                    "" + (curPos + 1), userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();

                            // After this, the next tap on the row sends an add again.
                            item.setFavorite_yn("N");
                            Glide.with(mContext).load(R.drawable.btn_item_like_selector_gray).into(btnLike);

                        }

                    }  else {
                        // When there is no id, the dialog offers LoginActivity on OK; Cancel just
                        // dismisses it.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                        alertDialog.setMessage(R.string.description_request_login);
                        alertDialog.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                        alertDialog.setNegativeButton(R.string.common_string_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.show();
                    }
                }
            });


        }
    }
}
