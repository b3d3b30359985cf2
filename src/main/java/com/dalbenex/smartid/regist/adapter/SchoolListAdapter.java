/*
 * Shows schools by name in a ListView and can narrow them by a case-insensitive substring of the
 * name. schoolList feeds getCount, getItem and getView, while searchSchoolList keeps the list
 * given to the constructor for the filter to search; both start as the same object. DataFilter
 * computes matches in performFiltering, publishResults makes them the shown list, and resetData
 * puts the constructor list back. SchoolListActivity takes the clicked school through getItem, so
 * the click position indexes schoolList.
 */
package com.dalbenex.smartid.regist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dalbenex.smartid.regist.entity.SchoolListInfo;

import java.util.ArrayList;
import java.util.Hashtable;

public class SchoolListAdapter extends ArrayAdapter<SchoolListInfo> {
    private LayoutInflater inflater;
    private ArrayList<SchoolListInfo> schoolList;
    private ArrayList<SchoolListInfo> searchSchoolList;
    private Filter dataFilter;

    /**
     * Holds the last row view built for each position; getView overwrites it each time that
     * position is built.
     */
    public Hashtable<Integer, View> hashConvertView = new Hashtable<Integer, View>();

    public SchoolListAdapter(ArrayList<SchoolListInfo> List, Context context, int textViewResourceId) {
        super(context, textViewResourceId, List);
        this.inflater = LayoutInflater.from(context);
        this.schoolList = List;
        this.searchSchoolList = List;
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
    }

    @Override
    public int getCount() {
        return schoolList.size();
    }

    /**
     * Replaces only the shown list, without notifying; searches still use the constructor list.
     */
    public void setItems(ArrayList<SchoolListInfo> schoolList) {
        this.schoolList = schoolList;
    }

    @Override
    public SchoolListInfo getItem(int position) {
        return schoolList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id passed to a click listener is always 0.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        SchoolListInfo schoolinfo = schoolList.get(position);

        // convertView is ignored and a new row is inflated on every call.
        View schoolListItemView = inflater.inflate(android.R.layout.simple_list_item_1 , null);
        TextView tvSchool = schoolListItemView.findViewById(android.R.id.text1);

        tvSchool.setText(schoolinfo.getSchool_name());


        hashConvertView.put(position, schoolListItemView);

        return schoolListItemView;
    }

    public void resetData() {
        schoolList = searchSchoolList;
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

            // A null or empty constraint yields the whole constructor list, which restores every
            // school.
            if (constraint != null && constraint.length() != 0) {
                ArrayList<SchoolListInfo> filterList = new ArrayList<SchoolListInfo>();

                filterList.clear();

                // This searches the constructor list, not the one shown, so a broader query widens
                // the result again. Matching ignores case, so "seoul" matches "Seoul".
                for (SchoolListInfo schoolinfo : searchSchoolList) {
                    if ( schoolinfo.getSchool_name().toUpperCase().contains(constraint.toString().toUpperCase()) ) {
                        filterList.add(schoolinfo);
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
            // When nothing matches, schoolList keeps its previous contents and the view is only
            // invalidated, so the earlier rows remain.
            if (filterResults.count == 0) {
                notifyDataSetInvalidated();
            }
            else {
                // For an empty query this is the constructor list object itself, so shown and
                // searched lists are the same again.
                schoolList = (ArrayList<SchoolListInfo>) filterResults.values;
                notifyDataSetChanged();

                for (int i = 0; i < schoolList.size(); i++) {

                }

            }
        }
    }

}
