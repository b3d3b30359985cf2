/*
 * Backs the subject grid. The cell count always equals the size of the caller's list, and each
 * cell is inflated from item_listview_subject. The list is held by reference, not copied, so items
 * added to it appear after the owner calls a notify method. The holder keeps only the inflated row
 * view.
 */
package com.dalbenex.smartid.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.home.entity.SubjectInfo;

import java.util.ArrayList;

/**
 * Adapter for the subject grid, one cell per subject, on the keyword grid's item layout.
 */
public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<SubjectInfo> itemList;

    public SubjectAdapter(Context context, ArrayList<SubjectInfo> list) {
        mContext = context;
        itemList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_subject, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
