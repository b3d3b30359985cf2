/*
 * Binds event-spec entries to vertical list rows in a RecyclerView: thumbnail, title, like icon,
 * category tag and D-day label. The stored user is loaded once when the adapter is built. Each
 * holder's click listeners use that user together with the shared itemList and source_url. Tapping
 * a row opens a web page or the detail screen depending on its direct-link flag. Tapping the like
 * icon sends an add or delete request and flips the item's favorite flag in place, so the next
 * bind draws the same state.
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
import com.dalbenex.smartid.home.entity.EventSpecInfo;
import com.dalbenex.smartid.home.network.RequestAddSpecTask;
import com.dalbenex.smartid.home.network.RequestDeleteSpecTask;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

public class EventSpecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context                     mContext;
    private SmartIDDBManager dbManager;
    /**
     * Taken from the local database only at construction; a user who logs in later is not seen by
     * this adapter.
     */
    private UserInfo                    userInfo;
    private ArrayList<EventSpecInfo> itemList;
    /**
     * Forwarded as is into each intent and each add or delete request made from a row.
     */
    private String                      source_url;
    private String                      favorite_yn;
    /**
     * The adapter keeps the caller's list itself, not a copy. The caller must notify the adapter
     * after changing it.
     */
    public EventSpecAdapter(Context context, ArrayList<EventSpecInfo> itemList, String source_url) {
        this.mContext               = context;
        this.itemList               = itemList;
        this.source_url             = source_url;

        this.dbManager   = new SmartIDDBManager(context);
        this.userInfo = dbManager.getUserInfoDB();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_spec, parent, false);
        return new EventSpecAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        EventSpecInfo item = itemList.get(position);
        EventSpecAdapter.ViewHolder holder = (EventSpecAdapter.ViewHolder) viewHolder;

        // Every bound field is set on every call, because holders are reused for other items.
        Glide.with(mContext).load(item.getThumbnail_image_url()).into(holder.imgThumbnail);
        holder.txTitle.setText(item.getPost_title());

        int    dday         = CountDate.D_day(item.getEnd_dt());
        // The gray empty heart is loaded in the else branch, so a reused row never keeps another
        // item's "liked" icon.
        if ("Y".equals(item.getFavorite_yn())) {
            Glide.with(mContext).load(R.drawable.ic_item_like_on).into(holder.btnLike);
        } else {
            Glide.with(mContext).load(R.drawable.btn_item_like_selector_gray).into(holder.btnLike);
        }

        // Only category "20" hides the label. Its text and colors are still set below, ready for a
        // reuse where it is shown. A null category id would throw here.
        if (item.getCategory_id().equals("20")) {
            holder.txDday.setVisibility(View.GONE);
        } else {
            holder.txDday.setVisibility(View.VISIBLE);
        }

        // D_day's result picks the label: 0 gives "D - DAY", -1 and -2 or lower give "D - " plus
        // getDday, and any positive result gives "종료". Only 0 and -1 use the concept color and
        // background. -2 or lower and the positive case use ddayColor on the dbdbdb shape. For
        // example, -1 and -4 show the same kind of text but in different colors.
        if (dday == 0) {
            holder.txDday.setText("D - DAY");
            holder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.conceptColor));
            holder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_conceptcolor_rectangle_round));
        } else if (dday == -1) {
            holder.txDday.setText("D - " + item.getDday());
            holder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.conceptColor));
            holder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_conceptcolor_rectangle_round));
        } else if (dday < -1) {
            holder.txDday.setText("D - " + item.getDday());
            holder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.ddayColor));
            holder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_dbdbdb_rectangle_round));
        } else {
            holder.txDday.setText("종료");
            holder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.ddayColor));
            holder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_dbdbdb_rectangle_round));
        }

        holder.txCategory.setText(item.getDisplay_category_name());
        // "#" is added to the server value here, so "00A0E9" is read as "#00A0E9". A value that
        // Color.parseColor cannot read throws during the bind.
        holder.txCategory.setBackgroundColor(Color.parseColor("#" + item.getDisplay_category_color()));

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * The holder is a non-static inner class so its listeners can use the adapter's fields. The
     * listeners are attached once in this constructor and look up the row's current position only
     * when clicked.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView       imgThumbnail;
        private TextView        txTitle;
        private TextView        txDday;
        private TextView        txCategory;
        private ImageView       btnLike;
        private LinearLayout    btnLikeLayout;

        public ViewHolder(View itemView) {
            super (itemView);

            imgThumbnail    = itemView.findViewById(R.id.thumbnail_image);
            txTitle         = itemView.findViewById(R.id.title);
            txDday          = itemView.findViewById(R.id.dday);
            txCategory      = itemView.findViewById(R.id.category);            
            btnLike         = itemView.findViewById(R.id.btn_like);
            btnLikeLayout   = itemView.findViewById(R.id.btn_like_layout);
            // 좋아요 버튼 터치 영역을 레이아웃 전체로 확장
            btnLikeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The delegate is made once, after the first layout pass, with the layout's
                    // bounds, so the whole like area forwards taps to btnLike.
                    btnLikeLayout.setTouchDelegate(new TouchDelegate(new Rect(0, 0, btnLikeLayout.getWidth(), btnLikeLayout.getHeight()), btnLike));
                    btnLikeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row has no current adapter position, for example while
                    // it is being removed. Such taps do nothing.
                    int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    EventSpecInfo item = itemList.get(pos);
                    // A "Y" flag sends the link url and title to WebViewActivity. Every other
                    // value goes to SpecDetailActivity with just the id, rank and source.
                    if (item.getDirect_link_yn().equals("Y")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", item.getLink_url());
                        bundle.putString("title", item.getPost_title());
                        bundle.putString("id", item.getPost_id());
                        // pos + 1 is added as an int before it becomes text, so position 2 is sent
                        // as "3": a 1-based rank.
                        bundle.putString("order_num", pos + 1 + "");
                        bundle.putString("source_url", source_url);

                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.getPost_id());
                        bundle.putString("order_num", pos + 1 + "");
                        bundle.putString("source_url", source_url);

                        Intent intent = new Intent(mContext, SpecDetailActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
                }
            });

            btnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        // A user without an id is prompted to log in; no request is sent.
                        if (userInfo.getId() != null) {
                            EventSpecInfo item   = itemList.get(pos);

                            // Only "Y" counts as liked, as binding shows, and sends a delete request.
                            if (!"Y".equals(item.getFavorite_yn())) {
                                // 혜택저장
                                new RequestAddSpecTask(mContext, userInfo.getId(), item.getPost_id(), (pos + 1) + "", userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();
                                // The new state is written to the item and icon right after the
                                // request is started, without waiting for its result. Later binds
                                // read the same flag, so scrolling away and back keeps it.
                                item.setFavorite_yn("Y");
                                Glide.with(mContext).load(R.drawable.ic_item_like_on).into(btnLike);
                            } else {
                                // 혜택삭제
                                new RequestDeleteSpecTask(mContext, userInfo.getId(), item.getPost_id(), (pos + 1) + "", userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();

                                // After a delete the icon returns to the gray selector, the same
                                // one the bind uses for any non-"Y" value.
                                item.setFavorite_yn("N");
                                Glide.with(mContext).load(R.drawable.btn_item_like_selector_gray).into(btnLike);
                            }

                        } else {
                            // Choosing OK starts LoginActivity; cancel just dismisses the dialog.
                            // This adapter keeps its old userInfo either way.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                            dialog.setMessage(R.string.description_request_login);
                            dialog.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(intent);
                                }
                            });
                            dialog.setNegativeButton(R.string.common_string_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            dialog.show();
                        }
                    }
                }
            });
        }
    }
}
