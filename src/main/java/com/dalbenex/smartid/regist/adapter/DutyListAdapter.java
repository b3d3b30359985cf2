/*
 * Shows a flat list that mixes section headings with checkable duties, using each item's isSection
 * flag to choose the row type. getItemViewType maps "N" (in any case) to an item row and anything
 * else to a header, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts
 * the holder back using the same test. Clicking a duty's check box flips that item's isSelect
 * between "Y" and "N" in the list passed to the constructor, so the selection lives in that list.
 */
package com.dalbenex.smartid.regist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.regist.entity.DutyCustomInfo;

import java.util.ArrayList;

public class DutyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<DutyCustomInfo> itemList;
    private Context mContext;
    /**
     * onCreateViewHolder treats every view type other than VIEW_TYPE_HEADER as an item row.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    public DutyListAdapter(Context context, ArrayList<DutyCustomInfo> itemList ) {
        this.mContext = context;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_section_duty, parent, false);
            return new SectionHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_duty, parent, false);
            return new DutyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DutyCustomInfo item = itemList.get(position);
        // Uses the same test as getItemViewType, so the cast matches the holder created for this
        // position; isSection must be non-null for every item.
        if (item.getIsSection().equalsIgnoreCase("N")) {
            DutyHolder dutyHolder = (DutyHolder) holder;
            dutyHolder.txName.setText(item.getName());
            // Any value other than null, "" or "N" counts as selected, so both "Y" and "yes" tick
            // the box; the state is set on every bind because a recycled holder still carries the
            // previous row's check.
            if( item.getIsSelect() != null && !item.getIsSelect().isEmpty() && !item.getIsSelect().equals("N")){
                dutyHolder.txName.setChecked(true);
            }else{
                dutyHolder.txName.setChecked(false);
            }
        } else {
            SectionHolder sectionHolder = (SectionHolder) holder;
            sectionHolder.txSection.setText(item.getName());
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (itemList.get(position).getIsSection().equalsIgnoreCase("N")) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_HEADER;
        }
    }

    // list_item layout 에 정의한 View 를 담아두는 홀더 클래스 구현
    public class DutyHolder extends RecyclerView.ViewHolder {
        public CheckBox txName;
        public RelativeLayout layout;

        // create a constructor
        public DutyHolder(View itemView) {
            super(itemView);

            txName      =  itemView.findViewById(R.id.duty);
            layout      =  itemView.findViewById(R.id.layout_duty);

            txName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned while the holder has no current adapter position,
                    // and the click is then ignored.
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION ){
                        DutyCustomInfo item = itemList.get(position);
                        // Same selection rule as onBindViewHolder; only the model is toggled,
                        // because the check box has already flipped its own checked state on the
                        // click.
                        if( item.getIsSelect() != null && !item.getIsSelect().isEmpty() && !item.getIsSelect().equals("N")){
                            item.setIsSelect("N");
                        }else{
                            item.setIsSelect("Y");
                        }
                    }
                }
            });
        }
    }

    public class SectionHolder extends RecyclerView.ViewHolder {
        public TextView txSection;

        public SectionHolder(View itemView) {
            super(itemView);
            txSection = itemView.findViewById(R.id.section);
        }
    }

}
