/*
 * Binds best-spec entries to rows for a RecyclerView. Each row shows a thumbnail, a title, a like
 * icon, a category tag and a D-day label. The constructor reads the stored user once from the
 * local database. Each ViewHolder's listeners later use that user, the shared itemList and
 * source_url. A row tap opens either a web page or the detail screen. The like button starts an
 * add or delete request, then flips the item's favorite flag, so the next bind draws the same
 * icon.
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
import com.dalbenex.smartid.home.entity.BestSpecInfo;
import com.dalbenex.smartid.home.network.RequestAddSpecTask;
import com.dalbenex.smartid.home.network.RequestDeleteSpecTask;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

public class BestSpecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context                     mContext;
    private SmartIDDBManager dbManager;
    /**
     * Read only in the constructor, so a login that happens while this adapter exists is not seen
     * until a new adapter is built.
     */
    private UserInfo                    userInfo;
    private ArrayList<BestSpecInfo> itemList;
    /**
     * Passed unchanged into every detail or web intent and every like request that this adapter
     * starts.
     */
    private String                      source_url;
    private String                      favorite_yn;
    /**
     * The caller's list is stored by reference, not copied. Later changes to it show only after
     * the caller notifies the adapter.
     */
    public BestSpecAdapter(Context context, ArrayList<BestSpecInfo> itemList, String source_url) {
        this.mContext               = context;
        this.itemList               = itemList;
        this.source_url             = source_url;

        this.dbManager   = new SmartIDDBManager(context);
        this.userInfo = dbManager.getUserInfoDB();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_spec_horizontal, parent, false);
        return new BestSpecAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        BestSpecInfo item = itemList.get(position);
        BestSpecAdapter.ViewHolder holder = (BestSpecAdapter.ViewHolder) viewHolder;

        // Rows are recycled, so every view is set on each bind. No value from a previous item may
        // be left in place.
        Glide.with(mContext).load(item.getThumbnail_image_url()).into(holder.imgThumbnail);
        holder.txTitle.setText(item.getPost_title());

        int    dday         = CountDate.D_day(item.getEnd_dt());
        // Both branches load an icon. A recycled row that showed "liked" for another item must be
        // reset to the empty heart.
        if ("Y".equals(item.getFavorite_yn())) {
            Glide.with(mContext).load(R.drawable.ic_item_like_on).into(holder.btnLike);
        } else {
            Glide.with(mContext).load(R.drawable.btn_item_like_selector_trans).into(holder.btnLike);
        }

        // Category "20" hides the D-day label, but the text and colors below are still set, so the
        // label is correct if the row is later reused for another category. An item with a null
        // category id would throw here.
        if (item.getCategory_id().equals("20")) {
            holder.txDday.setVisibility(View.GONE);
        } else {
            holder.txDday.setVisibility(View.VISIBLE);
        }

        // The label branch depends on CountDate.D_day. 0 gives "D - DAY" in the concept color. -1
        // gives "D - " plus the item's getDday text, also in the concept color. -2 or lower uses
        // the same text in ddayColor on the dbdbdb background. Any positive value shows "종료". For
        // example, dday -1 takes the concept-color branch and dday -3 takes the gray one.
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
        // The server color must be bare hex digits, since "#" is added here: "FF5733" becomes
        // "#FF5733". A value that Color.parseColor cannot read makes it throw during the bind.
        holder.txCategory.setBackgroundColor(Color.parseColor("#" + item.getDisplay_category_color()));

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * The ViewHolder is an inner class so its listeners can read the adapter's itemList, userInfo
     * and source_url. The listeners are attached once per holder. They look up the position when
     * clicked, not when bound, so they stay correct after the holder is recycled.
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
                    // This runs once, after the first global layout, and builds the delegate from
                    // the layout's size. A tap anywhere in btn_like_layout then reaches btnLike. The
                    // Rect uses the layout's own coordinates.
                    btnLikeLayout.setTouchDelegate(new TouchDelegate(new Rect(0, 0, btnLikeLayout.getWidth(), btnLikeLayout.getHeight()), btnLike));
                    btnLikeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or the
                    // adapter's data is pending an update. Taps in that window are ignored.
                    int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    BestSpecInfo item = itemList.get(pos);
                    // Only "Y" opens the link in WebViewActivity, with url and title added. Any
                    // other value opens SpecDetailActivity with the post id, rank and source only.
                    if (item.getDirect_link_yn().equals("Y")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", item.getLink_url());
                        bundle.putString("title", item.getPost_title());
                        bundle.putString("id", item.getPost_id());
                        // The int addition runs before string concatenation, so the first row (pos
                        // 0) sends "1". The order number is 1-based.
                        bundle.putString("order_num", pos + 1 + "");
                        bundle.putString("source_url", source_url);

                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtras(bundle);

                        mContext.startActivity(intent);
                    } else {

                        // The detail screen gets no url or title, only the id it needs to load the
                        // post itself.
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
                        // A null user id is treated as logged out and shows the login prompt
                        // instead of sending a request.
                        if (userInfo.getId() != null) {
                            BestSpecInfo item   = itemList.get(pos);
                            
                            // Only an exact "Y" takes the delete path. Every other value, including
                            // null, adds the item.
                            if (!"Y".equals(item.getFavorite_yn())) {
                                // 혜택저장
                                new RequestAddSpecTask(mContext, userInfo.getId(), item.getPost_id(), (pos + 1) + "", userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();                                
                                // The flag and icon change as soon as the request starts, not from
                                // its result in this code. Because onBindViewHolder reads
                                // getFavorite_yn, later rebinds keep the new state.
                                item.setFavorite_yn("Y");
                                Glide.with(mContext).load(R.drawable.ic_item_like_on).into(btnLike);
                            } else {
                                // 혜택삭제
                                new RequestDeleteSpecTask(mContext, userInfo.getId(), item.getPost_id(), (pos + 1) + "", userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();
                                
                                // "N" is written on delete. Binding treats any non-"Y" value as
                                // not liked, so this draws the transparent empty heart.
                                item.setFavorite_yn("N");
                                Glide.with(mContext).load(R.drawable.btn_item_like_selector_trans).into(btnLike);
                            }

                        } else {
                            // OK opens LoginActivity and cancel only closes the dialog. userInfo
                            // is not reloaded afterwards, because it is read only in the
                            // constructor.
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
