/*
 * Shows a list of SpecInfo records as cards in a RecyclerView, with a tap on a card opening it and
 * a tap on the heart toggling it as a favorite. Construction stores the caller's list, a
 * source_url tag and a one-time read of the user from SmartIDDBManager. Each inflated row gets a
 * ViewHolder whose listeners are attached once, while onBindViewHolder writes the data for the
 * current position into those views on every reuse. Click handlers fetch the row again by adapter
 * position from the shared itemList, and the favorite flag they set on it decides the icon at the
 * next bind.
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.activity.WebViewActivity;
import com.dalbenex.smartid.common.utils.CountDate;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.activity.SpecDetailActivity;
import com.dalbenex.smartid.home.entity.SpecInfo;
import com.dalbenex.smartid.home.network.RequestAddSpecTask;
import com.dalbenex.smartid.home.network.RequestDeleteSpecTask;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

public class SpecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves inflation, Glide, resources, the login dialog and activity launches; since no
     * new-task flag is added and an AlertDialog is built from it, an Activity context is expected.
     */
    private Context mContext;
    /**
     * Kept by reference: binding, the count and both handlers read it, and the like handler
     * mutates favorite flags in place, so changes made by the caller need a notify call here.
     */
    private ArrayList<SpecInfo> itemList;

    private SmartIDDBManager dbManager;
    /**
     * A non-null id counts as logged in for the like handler, which also sends id, uid and
     * connect_id with each request.
     */
    private UserInfo userInfo;

    private String favorite_yn;
    /**
     * Forwarded unchanged to every opened activity and every like request.
     */
    private String source_url;

    public SpecAdapter(Context context, ArrayList<SpecInfo> item, String source_url) {
        mContext = context;

        itemList = item;
        this.source_url = source_url;

        dbManager = new SmartIDDBManager(mContext);
        // Fetched once at construction; the adapter never reloads it, so likes use the user as
        // stored at that time.
        userInfo = dbManager.getUserInfoDB();

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is not attached here (attachToRoot false) because RecyclerView adds it; parent
        // only supplies layout params. All rows share this layout since viewType is not used.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_listview_spec, parent, false);


        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpecInfo item = itemList.get(position);
        ViewHolder viewholder = (ViewHolder) holder;

        // Every view is assigned on each bind, and each choice below sets both outcomes, since a
        // recycled holder would otherwise keep the last row's image, icon, visibility or text.
        Glide.with(mContext).load(item.getThumbnail_image_url()).into(viewholder.imgThumbnail);
        viewholder.txTitle.setText(item.getPost_title());

        // Taken before the category check, so the text and style are applied even when category
        // "20" hides the label.
        int result = CountDate.D_day(item.getEnd_dt());

        if("Y".equals(item.getFavorite_yn())) {
            Glide.with(mContext).load(R.drawable.ic_item_like_on).into(viewholder.btnLike);
        } else {
            Glide.with(mContext).load(R.drawable.btn_item_like_selector_gray).into(viewholder.btnLike);
        }

        // GONE removes the label from layout for category "20"; the else branch restores it on
        // holders reused from that category.
        if(item.getCategory_id().equals("20")) {
            viewholder.txDday.setVisibility(View.GONE);
        } else {
            viewholder.txDday.setVisibility(View.VISIBLE);
        }

        // Label by result: 0 shows "D - DAY" in the accent style; -1 shows "D - " plus getDday()
        // in the accent style; -2 and below show that text in gray; any positive value shows "종료"
        // in gray. The displayed count is read from getDday(), not from result.
        if(result == 0) {
            viewholder.txDday.setText("D - DAY");
            viewholder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.conceptColor));
            viewholder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_conceptcolor_rectangle_round));
        } else if(result == -1) {
            viewholder.txDday.setText("D - " + item.getDday());
            viewholder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.conceptColor));
            viewholder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_conceptcolor_rectangle_round));
        } else if(result < -1) {
            viewholder.txDday.setText("D - " + item.getDday());
            viewholder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.ddayColor));
            viewholder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_dbdbdb_rectangle_round));
        } else {
            viewholder.txDday.setText("종료");
            viewholder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.ddayColor));
            viewholder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_dbdbdb_rectangle_round));
        }

        viewholder.txCategory.setText(item.getDisplay_category_name());
        // The category color is stored without '#', so "336699" is parsed as "#336699"; text
        // parseColor cannot read makes it throw IllegalArgumentException.
        viewholder.txCategory.setBackgroundColor(Color.parseColor("#" + item.getDisplay_category_color()));
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }


    /**
     * Inner, not static, so the listeners can use the adapter's itemList, mContext, userInfo and
     * source_url.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgThumbnail;
        private TextView txTitle;
        private TextView txDday;
        private TextView txCategory;
        private ImageView btnLike;
        private LinearLayout btnLikeLayout;

        public ViewHolder(View view) {
            super(view);

            imgThumbnail = view.findViewById(R.id.thumbnail_image);
            txTitle = view.findViewById(R.id.title);
            txDday = view.findViewById(R.id.dday);
            txCategory = view.findViewById(R.id.category);
            btnLike = view.findViewById(R.id.btn_like);
            btnLikeLayout = view.findViewById(R.id.btn_like_layout);

            // Runs once, after the first layout pass, so the delegate area matches the container's
            // laid-out size. At construction both sizes are still zero.
            btnLikeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The rectangle is in the container's coordinates from its top-left corner, so
                    // touches anywhere in btnLikeLayout reach btnLike and the whole container acts
                    // as the button.
                    btnLikeLayout.setTouchDelegate(new TouchDelegate(new Rect(0,0,btnLikeLayout.getWidth(),btnLikeLayout.getHeight()), btnLike));
                    btnLikeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is NO_POSITION while the holder is removed or a data change is
                    // not yet laid out; the check keeps the handler from reading a stale index.
                    int pos = getAdapterPosition();
                    if(pos != RecyclerView.NO_POSITION) {
                        Bundle bundle;
                        Intent intent;
                        SpecInfo item = itemList.get(pos);

                        // Only an exact "Y" goes to the web view with url and title; every other
                        // value goes to the detail screen, which gets only the post id.
                        if(item.getDirect_link_yn().equals("Y")) {
                            bundle = new Bundle();
                            bundle.putString("url", item.getLink_url());
                            bundle.putString("title", item.getPost_title());
                            bundle.putString("id", item.getPost_id());
                            // A 1-based string position: the first row, pos 0, sends "1".
                            bundle.putString("order_num", (pos + 1) + "");
                            bundle.putString("source_url", source_url);
                            intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {
                            bundle = new Bundle();
                            bundle.putString("id", item.getPost_id());
                            bundle.putString("order_num", (pos + 1) + "");
                            bundle.putString("source_url", source_url);
                            intent = new Intent(mContext, SpecDetailActivity.class);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }

                    }
                }
            });




            btnLike.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION) {
                        // A null id means nobody is stored as logged in, so the dialog is shown
                        // instead of a request.
                        if(userInfo.getId() != null) {
                            SpecInfo item = itemList.get(position);

                            // Only "Y" leads to the delete request; null is unliked, as binding shows.
                            if(!"Y".equals(item.getFavorite_yn())) {
                                // The task receives btnLike, and the flag and icon are switched as
                                // soon as the task is started; nothing here waits for or inspects
                                // its result.
                                new RequestAddSpecTask(mContext, userInfo.getId(), item.getPost_id(), (position + 1) + "", userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();
                                item.setFavorite_yn("Y");
                                Glide.with(mContext).load(R.drawable.ic_item_like_on).into(btnLike);
                            } else {
                                new RequestDeleteSpecTask(mContext, userInfo.getId(), item.getPost_id(), (position + 1) + "", userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();
                                item.setFavorite_yn("N");
                                Glide.with(mContext).load(R.drawable.btn_item_like_selector_gray).into(btnLike);
                            }

                        } else {
                            // Confirming opens LoginActivity; the cancel handler is empty, so the
                            // dialog just dismisses.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage(R.string.description_request_login);
                            builder.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(intent);
                                }
                            });
                            builder.setNegativeButton(R.string.common_string_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                }
            });

        }
    }

}
