/*
 * Shows a list of posts as rows with a thumbnail, title, category tag, D-day badge and like
 * toggle, and opens either a web page or a detail screen when a row is tapped. The constructor
 * stores the caller's list and source URL and loads the stored user a single time.
 * onBindViewHolder fills each row from its NewSpecInfo. The ViewHolder attaches its listeners once
 * per inflated row and finds the current item by adapter position whenever a tap arrives. A like
 * tap updates the item's favorite_yn and icon immediately and sends an add or delete request, and
 * a user without a stored id sees a login prompt instead.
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
import com.dalbenex.smartid.home.entity.NewSpecInfo;
import com.dalbenex.smartid.home.network.RequestAddSpecTask;
import com.dalbenex.smartid.home.network.RequestDeleteSpecTask;
import com.dalbenex.smartid.login.activity.LoginActivity;
import com.dalbenex.smartid.regist.entity.UserInfo;

import java.util.ArrayList;

public class NewSpecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference, not copied, so changes the caller makes to this list are read by
     * getItemCount and by each click lookup.
     */
    private ArrayList<NewSpecInfo> itemList;
    private String favorite_yn;
    private Context mContext;
    private SmartIDDBManager dbManager;
    /**
     * Its id decides whether a like tap sends a request or shows the login prompt; its id, uid and
     * connect_id go into each request task.
     */
    private UserInfo userInfo;
    /**
     * Forwarded unchanged as the source_url extra when opening either screen and to both like
     * request tasks.
     */
    private String source_url;

    /**
     * mContext is expected to be an Activity context: the startActivity calls set no new-task flag
     * and the AlertDialog is created from it.
     */
    public NewSpecAdapter(Context context, ArrayList<NewSpecInfo> list, String link_url) {
        mContext = context;
        itemList = list;
        source_url = link_url;
        dbManager = new SmartIDDBManager(mContext);
        // Loaded only here; the click handlers reuse this object and never query the database
        // again.
        userInfo = dbManager.getUserInfoDB();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is given so the row's XML layout params apply, and attachToRoot stays false
        // because RecyclerView adds the row itself.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_spec_mini, viewGroup, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        NewSpecInfo mDto = itemList.get(i);
        ViewHolder mHolder = (ViewHolder) holder;

        // Each view is written on every bind so a reused holder shows nothing left from its
        // earlier item.
        Glide.with(mContext).load(mDto.getThumbnail_image_url()).into(mHolder.imgThumbnail);
        mHolder.txTitle.setText(mDto.getPost_title());

        // Only the badge branches below use this value, splitting it into 0, -1, less than -1, and
        // greater than 0.
        int countdate = CountDate.D_day(mDto.getEnd_dt());

        // An icon is set in both branches so reuse cannot leave a stale state; an exact "Y" gets
        // the filled icon, and any other value, null included, gets the gray one.
        if ("Y".equals(mDto.getFavorite_yn())) {
            Glide.with(mContext).load(R.drawable.ic_item_like_on).into(mHolder.btnLike);
        } else {
            Glide.with(mContext).load(R.drawable.btn_item_like_selector_gray).into(mHolder.btnLike);
        }

        // Visibility is set on both paths because holders are reused, and the badge is still
        // filled in below while hidden; getCategory_id() must be non-null since equals is called
        // on it.
        if (mDto.getCategory_id().equals("20")) { // 카테고리 20은 D-day 표시 안 함

            mHolder.txDday.setVisibility(View.GONE);

        } else {

            mHolder.txDday.setVisibility(View.VISIBLE);

        }


        // Example: 0 shows the fixed D - DAY text; -1 shows "D - " plus getDday() in conceptColor,
        // -4 shows the same text format in ddayColor on the grey background, and 2 falls through
        // to the final branch.
        if (countdate == 0) { // D-Day

            mHolder.txDday.setText("D - DAY");
            mHolder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.conceptColor));
            mHolder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_conceptcolor_rectangle_round));

        }else if (countdate == -1) {

            mHolder.txDday.setText("D - " + mDto.getDday());
            mHolder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.conceptColor));
            mHolder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_conceptcolor_rectangle_round));

        } else if (countdate < -1) {

            mHolder.txDday.setText("D - " + mDto.getDday());
            mHolder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.ddayColor));
            mHolder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_dbdbdb_rectangle_round));

        } else {

            mHolder.txDday.setText("종료");
            mHolder.txDday.setTextColor(ContextCompat.getColor(mContext, R.color.ddayColor));
            mHolder.txDday.setBackground(mContext.getResources().getDrawable(R.drawable.xml_background_dbdbdb_rectangle_round));
        }

        mHolder.txCategory.setText(mDto.getDisplay_category_name());
        // The stored colour must be hex digits without a leading hash, e.g. "336699" becomes
        // "#336699"; anything parseColor rejects throws IllegalArgumentException during the bind.
        mHolder.txCategory.setBackgroundColor(Color.parseColor("#" + mDto.getDisplay_category_color()));

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up its views and sets up the touch delegate and both click listeners when created;
     * since one holder shows many items over time, the listeners find their item with
     * getAdapterPosition at each tap rather than keeping a reference.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgThumbnail;
        private TextView txTitle;
        private TextView txDday;
        private TextView txCategory;
        private ImageView btnLike;
        private LinearLayout btnLikeLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            imgThumbnail = itemView.findViewById(R.id.thumbnail_image);
            txTitle = itemView.findViewById(R.id.title);
            txDday = itemView.findViewById(R.id.dday);
            txCategory = itemView.findViewById(R.id.category);
            btnLike = itemView.findViewById(R.id.btn_like);

            btnLikeLayout = itemView.findViewById(R.id.btn_like_layout);

            // LinearLayout 영역 전체를 좋아요 버튼의 터치 영역으로 지정
            btnLikeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // This runs once, after the first layout pass, and then removes itself. The
                    // rectangle is in btnLikeLayout's own coordinates and covers its whole area,
                    // forwarding those touches to btnLike.
                    Rect rect = new Rect(0, 0, btnLikeLayout.getWidth(), btnLikeLayout.getHeight());
                    TouchDelegate delegate = new TouchDelegate(rect, btnLike);
                    btnLikeLayout.setTouchDelegate(delegate);
                    // After removal the rectangle stays at the size measured in that first pass,
                    // even if the layout is resized afterwards.
                    btnLikeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while the item is being removed or a
                    // layout is still pending; a tap then does nothing.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        NewSpecInfo dto = itemList.get(position);

                        // getDirect_link_yn() must not be null. The direct-link path adds url and
                        // title, and both paths add id, order_num counted from one (position 4
                        // gives "5") and source_url.
                        if (dto.getDirect_link_yn().equals("Y")) { // 바로 가기 url 이면

                            Bundle args = new Bundle();
                            args.putString("url", dto.getLink_url());
                            args.putString("title", dto.getPost_title());
                            args.putString("id", dto.getPost_id());
                            args.putString("order_num", (position+1) + "");
                            args.putString("source_url", source_url);

                            Intent i = new Intent(mContext, WebViewActivity.class);
                            i.putExtras(args);
                            mContext.startActivity(i);

                        } else { // 상세페이지 리스트이면

                            Bundle args = new Bundle();
                            args.putString("id", dto.getPost_id());
                            args.putString("order_num", (position+1) + "");
                            args.putString("source_url", source_url);
                            Intent i = new Intent(mContext, SpecDetailActivity.class);

                            i.putExtras(args);
                            mContext.startActivity(i);


                        }

                    }
                }
            });

            btnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) { // 그 이벤트가 일어난 아이템의 포지션을 알아낸다.

                        if (userInfo.getId() != null) {//db에 저장된 아이디가 null이 아닌경우 (로그인 한 회원)


                            // Only an exact "Y" requests removal. Any other value, null included,
                            // requests adding, as binding shows the filled icon only for "Y".
                            NewSpecInfo dto = itemList.get(position);
                            // favorite_yn 값이 Y 가 아니면 관심 스펙 등록, Y 이면 해제 요청을 한다.
                            if (!"Y".equals(dto.getFavorite_yn())) {
                                // The flag and icon are switched right away instead of after the
                                // request returns, so a quick second tap sends the reverse
                                // request; btnLike is also passed to the task.
                                new RequestAddSpecTask(mContext, userInfo.getId(), dto.getPost_id(), (position + 1) + "", userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();

                                //위의 상태 화면에 적용
                                dto.setFavorite_yn("Y");
                                Glide.with(mContext).load(R.drawable.ic_item_like_on).into(btnLike);

                            } else {

                                new RequestDeleteSpecTask(mContext, userInfo.getId(), dto.getPost_id(), (position + 1) + "", userInfo.getUid(), source_url, userInfo.getConnect_id(), btnLike).execute();

                                //위의 상태 화면에 적용
                                dto.setFavorite_yn("N");
                                Glide.with(mContext).load(R.drawable.btn_item_like_selector_gray).into(btnLike);
                            }
                        } else {

                            //db에 저장된 아이디가 null 인 경우 (비회원)
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            // Reached only for a null stored id, so no request goes out for a user
                            // without one.
                            builder.setMessage(R.string.description_request_login);

                            builder.setPositiveButton(R.string.common_string_ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            Intent i = new Intent(mContext, LoginActivity.class);
                                            mContext.startActivity(i);

                                        }
                                    });

                            // This listener is empty; an AlertDialog closes itself when any button
                            // is pressed, so cancel just dismisses the prompt.
                            builder.setNegativeButton(R.string.common_string_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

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
