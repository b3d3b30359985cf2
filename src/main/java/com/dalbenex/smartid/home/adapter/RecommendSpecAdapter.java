/*
 * Renders a list of RecommendSpecInfo records as cards in a RecyclerView and reacts to taps on a
 * card and on its like icon. The constructor keeps the caller's list and a source_url tag and
 * reads the stored user once through SmartIDDBManager. ViewHolder wires its listeners a single
 * time per inflated row, while onBindViewHolder refills those same views for whichever position
 * the holder is reused for. Listeners look the row up again through getAdapterPosition in the
 * shared itemList, so the favorite flag written by the like handler is what later binds display.
 * Opening a card starts WebViewActivity or SpecDetailActivity, and liking starts an add or delete
 * request task.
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
import com.dalbenex.smartid.home.entity.RecommendSpecInfo;
import com.dalbenex.smartid.home.network.RequestAddSpecTask;
import com.dalbenex.smartid.home.network.RequestDeleteSpecTask;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

public class RecommendSpecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, Glide, resources, the login dialog and every startActivity call; no
     * new-task flag is set and an AlertDialog is built from it, so it is expected to be an
     * Activity context.
     */
    private Context mContext;
    /**
     * Held by reference, not copied: binding, the row count and both click handlers read it, and
     * the like handler writes favorite flags into its elements, so outside changes need a notify
     * call on this adapter.
     */
    private ArrayList<RecommendSpecInfo> itemList;

    private SmartIDDBManager dbManager;
    /**
     * The like handler treats a non-null id as logged in and passes id, uid and connect_id into
     * each request.
     */
    private UserInfo userInfo;

    private String favorite_yn;
    /**
     * Passed unchanged into the extras of every opened activity and into every like request.
     */
    private String source_url;

    public RecommendSpecAdapter(Context context, ArrayList<RecommendSpecInfo> item, String source_url) {
        mContext = context;

        itemList = item;
        this.source_url = source_url;

        dbManager = new SmartIDDBManager(mContext);
        // Read once here and never refreshed by this adapter, so every later like click uses this
        // snapshot of the user.
        userInfo = dbManager.getUserInfoDB();

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params. viewType is ignored, so every row uses this layout.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_listview_spec, parent, false);


        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendSpecInfo item = itemList.get(position);
        ViewHolder viewholder = (ViewHolder) holder;

        // Each view is set on every bind, with both branches of each choice covered, because
        // holders are recycled and an unset view would keep the previous row's image, icon or
        // label.
        Glide.with(mContext).load(item.getThumbnail_image_url()).into(viewholder.imgThumbnail);
        viewholder.txTitle.setText(item.getPost_title());

        // Computed before the category check, so the label text is still set for category "20"
        // even though it stays hidden.
        int result = CountDate.D_day(item.getEnd_dt());

        if("Y".equals(item.getFavorite_yn())) {
            Glide.with(mContext).load(R.drawable.ic_item_like_on).into(viewholder.btnLike);
        } else {
            Glide.with(mContext).load(R.drawable.btn_item_like_selector_gray).into(viewholder.btnLike);
        }

        // Category "20" hides the label with GONE, so it takes no space; every other category
        // makes it visible again after recycling.
        if(item.getCategory_id().equals("20")) {
            viewholder.txDday.setVisibility(View.GONE);
        } else {
            viewholder.txDday.setVisibility(View.VISIBLE);
        }

        // Mapping of result: 0 gives "D - DAY" in the accent style; -1 gives "D - " plus getDday()
        // in the accent style; -2 or lower gives the same text in gray; any positive value gives
        // "종료" in gray. The number shown comes from getDday(), not from result.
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
        // The stored color must be hex digits without '#', e.g. "FF8800" becomes "#FF8800"; a
        // value parseColor cannot read makes it throw IllegalArgumentException.
        viewholder.txCategory.setBackgroundColor(Color.parseColor("#" + item.getDisplay_category_color()));
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }


    /**
     * Non-static inner class, so its listeners reach the adapter's itemList, mContext, userInfo
     * and source_url.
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

            // Runs once, after the first layout pass, so the delegate rectangle has the container's
            // laid-out size. Built in the constructor it would have zero width and height.
            btnLikeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The rectangle starts at the container's own top-left, so a touch anywhere
                    // inside btnLikeLayout is forwarded to btnLike, making the whole container the
                    // tap target.
                    btnLikeLayout.setTouchDelegate(new TouchDelegate(new Rect(0,0,btnLikeLayout.getWidth(),btnLikeLayout.getHeight()), btnLike));
                    btnLikeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION comes back while the holder is being removed or before a data
                    // change is laid out; skipping then avoids reading a wrong or stale index.
                    int pos = getAdapterPosition();
                    if(pos != RecyclerView.NO_POSITION) {
                        Bundle bundle;
                        Intent intent;
                        RecommendSpecInfo item = itemList.get(pos);

                        // Only an exact "Y" opens the link in the web view; any other value opens
                        // the detail screen with just the post id.
                        if(item.getDirect_link_yn().equals("Y")) {
                            bundle = new Bundle();
                            bundle.putString("url", item.getLink_url());
                            bundle.putString("title", item.getPost_title());
                            bundle.putString("id", item.getPost_id());
                            // Sent as a 1-based string: the third row, pos 2, sends "3".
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
                        // A null id means no stored login, which leads to the dialog instead of a
                        // request.
                        if(userInfo.getId() != null) {
                            RecommendSpecInfo item = itemList.get(position);

                            // Only "Y" takes the delete branch; null is unliked, as binding shows.
                            if(!"Y".equals(item.getFavorite_yn())) {
                                // btnLike is handed to the task, and the flag and icon change
                                // right after the task is started; the code here does not wait for
                                // or check the task's result.
                                new RequestAddSpecTask(mContext, userInfo.getId(), item.getPost_id(), (position + 1) + "", userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();
                                item.setFavorite_yn("Y");
                                Glide.with(mContext).load(R.drawable.ic_item_like_on).into(btnLike);
                            } else {
                                new RequestDeleteSpecTask(mContext, userInfo.getId(), item.getPost_id(), (position + 1) + "", userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();
                                item.setFavorite_yn("N");
                                Glide.with(mContext).load(R.drawable.btn_item_like_selector_gray).into(btnLike);
                            }

                        } else {
                            // The positive button opens LoginActivity; the negative button's empty
                            // handler just lets the dialog dismiss.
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
