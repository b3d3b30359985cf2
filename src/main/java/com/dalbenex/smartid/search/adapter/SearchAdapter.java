/*
 * Binds SearchInfo results into rows with a thumbnail, title, deadline badge, colored category
 * label and like button. A row tap opens WebViewActivity when the direct-link flag is exactly "Y",
 * otherwise SpecDetailActivity. Both get the post id, a 1-based order number and source_url as
 * extras. The like button sends an add or delete task for a logged-in user and flips the item's
 * favorite flag at once. When the user has no id, it shows a dialog that leads to LoginActivity.
 * Login state comes from the local database, read once in the constructor.
 */
package com.dalbenex.smartid.search.adapter;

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
import com.dalbenex.smartid.home.network.RequestAddSpecTask;
import com.dalbenex.smartid.home.network.RequestDeleteSpecTask;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.regist.entity.UserInfo;
import com.dalbenex.smartid.search.entity.SearchInfo;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, and the like handler changes each item's favorite flag in place, so the
     * caller's objects carry the new state.
     */
    private ArrayList<SearchInfo> itemList;
    private SmartIDDBManager dbManager;
    /**
     * Read once in the constructor and not reloaded here, so the login check uses the state from
     * when the adapter was created.
     */
    private UserInfo userInfo;
    private String source_url;
    private String favorite_yn;

    /**
     * Listeners are attached once per holder and read getAdapterPosition on each tap, so a
     * recycled holder acts on the item it currently shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgThumbnail, btnLike;
        private LinearLayout btnLikeLayout;
        private TextView txTitle;
        private TextView txDday;
        private TextView txCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumbnail = itemView.findViewById(R.id.thumbnail_image);
            txTitle = itemView.findViewById(R.id.title);
            txDday = itemView.findViewById(R.id.dday);
            txCategory = itemView.findViewById(R.id.category);
            btnLike = itemView.findViewById(R.id.btn_like);
            btnLikeLayout = itemView.findViewById(R.id.btn_like_layout);

            // Runs once, after the first layout pass, then removes itself. It builds the delegate so
            // the whole btnLikeLayout area, in its own coordinates (0,0)-(width,height), forwards
            // touches to btnLike.
            btnLikeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Rect bounds = new Rect();
                            bounds.left = 0;
                            bounds.top = 0;
                            bounds.right = btnLikeLayout.getWidth();
                            bounds.bottom = btnLikeLayout.getHeight();
                            TouchDelegate touchDelegate = new TouchDelegate(bounds, btnLike);
                            btnLikeLayout.setTouchDelegate(touchDelegate);
                            btnLikeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
            );

            //아이템 클릭 시 구현할 동작
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        SearchInfo item = itemList.get(position);
                        // Only the exact string "Y" opens the web view, and every other value goes
                        // to the detail screen.
                        if (item.getDirect_link_yn().equals("Y")) {
                            Bundle args = new Bundle();
                            args.putString("url", item.getLink_url());
                            args.putString("title", item.getPost_title());
                            args.putString("id", item.getPost_id());
                            // Sends the position as a 1-based string. For example, the third row,
                            // at position 2, sends "3".
                            args.putString("order_num", String.valueOf(position+1));
                            // Passed through unchanged, so a null source_url arrives as a null
                            // extra.
                            args.putString("source_url", source_url);

                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtras(args);
                            mContext.startActivity(intent);
                        } else {
                            // The detail path sends no url or title, only id, order_num and
                            // source_url.
                            Bundle args = new Bundle();
                            args.putString("id", item.getPost_id());
                            args.putString("order_num", String.valueOf(position+1));
                            args.putString("source_url", source_url);

                            Intent intent = new Intent(mContext, SpecDetailActivity.class);
                            intent.putExtras(args);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });

            btnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // A null id is treated as logged out and leads to the login dialog instead
                        // of a request.
                        if (userInfo.getId() != null) {
                            SearchInfo item = itemList.get(position);

                            // Any value but "Y", including null, adds a favorite, as binding shows
                            // it unliked. favorite_yn is flipped right away without waiting for the
                            // request's result.
                            if (!"Y".equals(item.getFavorite_yn())) {
                                // The task gets the same 1-based order number as the row tap and
                                // also receives btnLike. The flag is set to "Y" right after
                                // execute() is called, without waiting for the task.
                                new RequestAddSpecTask(mContext, userInfo.getId(), item.getPost_id(), String.valueOf(position+1), userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();
                                item.setFavorite_yn("Y");
                                Glide.with(mContext).load(R.drawable.ic_item_like_on).into(btnLike);

                                // Rebinds every row, so onBindViewHolder redraws each like icon
                                // from favorite_yn. The delete branch below skips this call and
                                // relies only on its direct Glide load.
                                notifyDataSetChanged();
                            } else {
                                new RequestDeleteSpecTask(mContext, userInfo.getId(), item.getPost_id(), String.valueOf(position+1), userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();
                                item.setFavorite_yn("N");

                                // The selector drawable is the same one binding uses for any item
                                // not marked "Y".
                                Glide.with(mContext).load(R.drawable.btn_like_selector).into(btnLike);
                            }
                        } else {

                            // The dialog is built on mContext, so showing it needs an Activity
                            // context rather than the application context.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage(R.string.description_request_login);
                            builder.setPositiveButton(R.string.common_string_ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent goToLoginIntent = new Intent(mContext, LoginActivity.class);
                                            mContext.startActivity(goToLoginIntent);
                                        }
                                    });

                            // Cancel only closes the dialog, and the like state is left unchanged.
                            builder.setNegativeButton(R.string.common_string_cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });

                            builder.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens SmartIDDBManager and reads the user info synchronously during construction.
     */
    public SearchAdapter(Context context, ArrayList<SearchInfo> itemList, String source_url) {
        mContext = context;
        this.itemList = itemList;
        this.source_url = source_url;
        dbManager = new SmartIDDBManager(context);
        this.userInfo = dbManager.getUserInfoDB();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_spec, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchInfo item = itemList.get(position);
        // onCreateViewHolder only ever returns this ViewHolder type, so the cast holds for every
        // view type.
        ViewHolder viewHolder = (ViewHolder)holder;
        Glide.with(mContext).load(item.getThumbnail_image_url()).into(viewHolder.imgThumbnail);
        viewHolder.txTitle.setText(item.getPost_title());

        // The constant-first comparison makes a null flag show the unliked icon instead of
        // throwing.
        if ("Y".equals(item.getFavorite_yn())) {
            Glide.with(mContext)
                    .load(R.drawable.ic_item_like_on)
                    .into(viewHolder.btnLike);
        } else {
            Glide.with(mContext)
                    .load(R.drawable.btn_like_selector)
                    .into(viewHolder.btnLike);
        }

        // d selects the badge style. A d of 0 shows "D - DAY", -1 shows the concept color, values
        // below -1 use the grey style, and any positive value shows the ended label. The number
        // shown comes from getDday(), not from d. For example, d = -5 shows "D - " + getDday() in
        // ddayColor on the grey background.
        int d = CountDate.D_day(item.getEnd_dt());
        /**
         * 카테고리20 상세정보 디데이 안보여줌
         */
        if(item.getCategory_id().equals(("20"))){
            // Visibility is set in both branches on every bind, because a recycled holder may have
            // hidden the badge for an earlier item.
            viewHolder.txDday.setVisibility(View.GONE);
        } else {
            viewHolder.txDday.setVisibility(View.VISIBLE);
        }
        // Text and style are set even when the badge is hidden, so a holder shows correct values
        // if a later bind makes it visible again.
        if (d == 0) {
            viewHolder.txDday.setText("D - DAY");
            viewHolder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.conceptColor));
            viewHolder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_conceptcolor_rectangle_round));
        } else if (d == -1) {
            viewHolder.txDday.setText("D - " + item.getDday());
            viewHolder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.conceptColor));
            viewHolder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_conceptcolor_rectangle_round));
        } else if (d < -1) {
            viewHolder.txDday.setText("D - " + item.getDday());
            viewHolder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.ddayColor));
            viewHolder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_dbdbdb_rectangle_round));
        } else {
            viewHolder.txDday.setText("종료");
            viewHolder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.ddayColor));
            viewHolder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_dbdbdb_rectangle_round));
        }

        viewHolder.txCategory.setText(item.getDisplay_category_name());

        // The stored color has no leading '#'. For example, "FF5722" becomes "#FF5722". Text that
        // is not 6 or 8 hex digits makes Color.parseColor throw IllegalArgumentException.
        int colorCategory = Color.parseColor("#"+item.getDisplay_category_color());
        viewHolder.txCategory.setBackgroundColor(colorCategory);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
