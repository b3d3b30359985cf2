/*
 * Binds special spec posts to list rows with a thumbnail, title, category badge, deadline badge
 * and like button, and opens either a web page or a detail screen on tap. The logged-in user is
 * read from the local database once, in the constructor. The like button sends an add or delete
 * request, then flips the item's favorite flag and icon at once. Because onBindViewHolder reads
 * that same flag, the new icon state survives view recycling. A row tap and a like tap each look
 * up their item by the holder's adapter position at the moment of the click.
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
import com.dalbenex.smartid.home.entity.SpecialSpecInfo;
import com.dalbenex.smartid.home.network.RequestAddSpecTask;
import com.dalbenex.smartid.home.network.RequestDeleteSpecTask;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

public class SpecialSpecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is held directly rather than copied, so the favorite flags written by the
     * like handler land in the caller's item objects.
     */
    private ArrayList<SpecialSpecInfo> itemList;

    private String favorite_yn;
    /**
     * Passed unchanged into every launched screen and every like request, so they can tell which
     * list the action came from.
     */
    private String source_url;

    private SmartIDDBManager dbManager;
    private UserInfo userInfo;

    public SpecialSpecAdapter(Context context, ArrayList<SpecialSpecInfo> itemList, String url) {
        mContext = context;
        this.itemList = itemList;
        this.source_url = url;

        dbManager = new SmartIDDBManager(mContext);
        // Read only here, so a login that happens after this adapter is built is not seen until a
        // new adapter is created.
        userInfo = dbManager.getUserInfoDB();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are kept.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_spec, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final SpecialSpecInfo item = itemList.get(position);

        // This cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        Glide.with(mContext)
                .load(item.getThumbnail_image_url())
                .into(viewHolder.imgThumbnail);
        viewHolder.txTitle.setText(item.getPost_title());
        // D - day
        int ddayCount = CountDate.D_day(item.getEnd_dt());

        // Only the exact string "Y" shows the filled heart; null or any other value shows the gray
        // icon. Both branches set an image, so a recycled row never keeps the previous item's
        // heart.
        if("Y".equals(item.getFavorite_yn())) {
            Glide.with(mContext)
                    .load(R.drawable.ic_item_like_on)
                    .into(viewHolder.btnLike);
        } else {
            Glide.with(mContext)
                    .load(R.drawable.btn_item_like_selector_gray)
                    .into(viewHolder.btnLike);
        }

        // 카테고리 20은 디데이 미노출
        if(item.getCategory_id().equals("20")) {
            // Visibility is set in both branches because a recycled row may have been hidden for
            // an earlier category 20 item.
            viewHolder.txDday.setVisibility(View.GONE);
        } else {
            viewHolder.txDday.setVisibility(View.VISIBLE);
        }

        // A count of 0 shows "D - DAY", and -1 shows the item's own day value, both in the concept
        // color. Counts below -1 show the day value in gray. Any positive count falls through to
        // the 종료 label in gray.
        if(ddayCount == 0) {
            viewHolder.txDday.setText("D - DAY");
            viewHolder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.conceptColor));
            viewHolder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_conceptcolor_rectangle_round));
        } else if(ddayCount == -1) {
            viewHolder.txDday.setText("D - " + item.getDday());
            viewHolder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.conceptColor));
            viewHolder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_conceptcolor_rectangle_round));
        } else if(ddayCount < -1) {
            viewHolder.txDday.setText("D - " + item.getDday());
            viewHolder.txDday.setTextColor(ContextCompat.getColor(mContext,  R.color.ddayColor));
            viewHolder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_dbdbdb_rectangle_round));

        } else {
            viewHolder.txDday.setText("종료");
            viewHolder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.ddayColor));
            viewHolder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_dbdbdb_rectangle_round));
        }

        viewHolder.txCategory.setText(item.getDisplay_category_name());
        // The server value must be hex digits without a leading '#'. For example, "ff8800" becomes
        // "#ff8800"; a value that Color.parseColor cannot read throws.
        viewHolder.txCategory.setBackgroundColor(Color.parseColor("#" + item.getDisplay_category_color()));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Views are looked up and listeners attached once per holder. Each listener reads the bound
     * item at click time, so recycled holders act on their current row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView imgThumbnail;
        private TextView txTitle;
        private TextView txDday;
        private TextView txCategory;
        private ImageView btnLike;

        private LinearLayout btnLikeLayout;

        public ViewHolder(final View itemView) {
            super(itemView);

            imgThumbnail = itemView.findViewById(R.id.thumbnail_image);
            txTitle = itemView.findViewById(R.id.title);
            txDday = itemView.findViewById(R.id.dday);
            txCategory = itemView.findViewById(R.id.category);

            btnLike = itemView.findViewById(R.id.btn_like);
            btnLikeLayout = itemView.findViewById(R.id.btn_like_layout);

            // Width and height are 0 until layout, so the rect is built in this callback. It
            // covers the whole like layout in its own coordinates and forwards taps to the smaller
            // icon. The listener removes itself after the first layout pass.
            btnLikeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect rect = new Rect(0, 0, btnLikeLayout.getWidth(), btnLikeLayout.getHeight());
                    btnLikeLayout.setTouchDelegate(new TouchDelegate(rect, btnLike));
                    btnLikeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taken at click time because a holder's position changes as rows are
                    // recycled; NO_POSITION means the row is being removed or rebound.
                    int position = getAdapterPosition();
                    // position 값이 -1이 아닐 경우만 실행
                    if(position != RecyclerView.NO_POSITION) {
                        final SpecialSpecInfo item = itemList.get(position);

                        // 외부 링크 페이지
                        if(item.getDirect_link_yn().equals("Y")) {

                            Bundle bundle = new Bundle();
                            bundle.putString("url", item.getLink_url());
                            bundle.putString("title", item.getPost_title());
                            bundle.putString("id", item.getPost_id());
                            // Sent one-based, so the first row (position 0) is sent as "1".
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

                            Intent intent = new Intent(mContext, SpecDetailActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                }
        });

            btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int position = getAdapterPosition();

                if(position != RecyclerView.NO_POSITION) {

                    // A null user id is treated as logged out, and the login prompt below is shown
                    // instead of a request.
                    if(userInfo.getId() != null) {
                        final SpecialSpecInfo item = itemList.get(position);

                        // 찜 하기
                        if(!"Y".equals(item.getFavorite_yn())) {
                            // The icon and flag change right after the request is started, without
                            // waiting for its result.
                            new RequestAddSpecTask(mContext, userInfo.getId(), item.getPost_id(), (position + 1) + "", userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();
                            item.setFavorite_yn("Y");

                            Glide.with(mContext)
                                    .load(R.drawable.ic_item_like_on)
                                    .into(btnLike);
                        }
                        // 좋아요 취소
                        else {
                            // Only "Y" is taken as liked and sends a delete request.
                            new RequestDeleteSpecTask(mContext, userInfo.getId(), item.getPost_id(), (position + 1) + "", userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();
                            item.setFavorite_yn("N");

                            Glide.with(mContext)
                                    .load(R.drawable.btn_item_like_selector_gray)
                                    .into(btnLike);
                        }
                    } else {
                        // The OK button opens the login screen; the dialog closes on either button
                        // by AlertDialog's default behavior.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(R.string.description_request_login);
                        builder.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        });

                        builder.setNegativeButton(R.string.common_string_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 아무런 작업도 하지 않음
                            }
                        });
                        builder.show();
                    }
                }
            }
        });
        }

    }
}
