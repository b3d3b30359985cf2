/*
 * Shows majors by name in a ListView and can narrow them by a case-insensitive substring. Both
 * list fields start as the list given to the constructor: majorList is what getCount, getItem and
 * getView read, and searchSchoolList is the full set the filter searches. DataFilter builds the
 * matches in performFiltering, publishResults makes them the shown list, and resetData points
 * majorList back at the full set.
 */
package com.dalbenex.smartid.regist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalbenex.smartid.regist.entity.MajorInfo;

import java.util.ArrayList;
import java.util.Hashtable;

public class MajorListAdapter extends ArrayAdapter<MajorInfo> {
    private LayoutInflater inflater;
    private ArrayList<MajorInfo> majorList;
    private ArrayList<MajorInfo> searchSchoolList;
    private Filter dataFilter;

    /**
     * Holds the last row view built for each position; getView overwrites the entry each time it
     * builds that position.
     */
    public Hashtable<Integer, View> hashConvertView = new Hashtable<Integer, View>();

    public MajorListAdapter(ArrayList<MajorInfo> List, Context context, int textViewResourceId) {
        super(context, textViewResourceId, List);
        this.inflater = LayoutInflater.from(context);
        this.majorList = List;
        this.searchSchoolList = List;
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
    }

    @Override
    public int getCount() {
        return majorList.size();
    }

    /**
     * Replaces only the shown list, without notifying; the filter still searches the constructor's
     * list.
     */
    public void setItems(ArrayList<MajorInfo> schoolList) {
        this.majorList = schoolList;
    }

    @Override
    public MajorInfo getItem(int position) {
        return majorList.get(position);
    }

    /**
     * Every row reports id 0, so a click listener's id argument cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        MajorInfo schoolinfo = majorList.get(position);

        // convertView is ignored and a new row is inflated on every call, so scrolling inflates
        // one view per row shown.
        View majorListItemView = inflater.inflate(android.R.layout.simple_list_item_1 , null);
        TextView tvMajor = majorListItemView.findViewById(android.R.id.text1);

        tvMajor.setText(schoolinfo.getMajor_name());


        hashConvertView.put(position, majorListItemView);

        return majorListItemView;
    }

    public void resetData() {
        majorList = searchSchoolList;
    }

    public Filter getFilter() {
        if (dataFilter == null) {
            dataFilter = new DataFilter();
        }

        return dataFilter;
    }

    private class DataFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // A null or empty constraint yields the full list, which brings back every major.
            if (constraint != null && constraint.length() != 0) {
                ArrayList<MajorInfo> filterList = new ArrayList<MajorInfo>();

                filterList.clear();

                // This filters the full list, not the one shown, so a broader query widens the
                // result again. Case is ignored, so "bio" matches "Biology".
                for (MajorInfo majorinfo : searchSchoolList) {
                    if ( majorinfo.getMajor_name().toUpperCase().contains(constraint.toString().toUpperCase()) ) {
                        filterList.add(majorinfo);
                    }
                }

                filterResults.values = filterList;
                filterResults.count = filterList.size();
            }
            else
            {
                filterResults.values = searchSchoolList;
                filterResults.count = searchSchoolList.size();
            }

            return filterResults;
        }

        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // With no matches majorList keeps its previous contents and the view is only
            // invalidated, so a query like "zzz" leaves the earlier rows in the list.
            if (filterResults.count == 0) {
                notifyDataSetInvalidated();
            }
            else {
                // For an empty query this is the full list object itself, not a copy.
                majorList = (ArrayList<MajorInfo>) filterResults.values;
                notifyDataSetChanged();

                for (int i = 0; i < majorList.size(); i++) {

                }

            }
        }
    }

}
