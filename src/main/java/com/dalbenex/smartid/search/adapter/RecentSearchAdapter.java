/*
 * Lists recent search strings, each row with a title and a delete icon. Tapping a row stores that
 * string as the current search text, removes the stored search source URL, starts
 * SearchResultActivity and finishes the activity given to the constructor. Tapping delete removes
 * the entry from the shared list and rewrites the remaining list as a JSON array string under
 * RECENT_SEARCH_PREF in the default shared preferences. When nothing remains, it removes the key
 * instead. The private reader parses that same format back into a list.
 */
package com.dalbenex.smartid.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.search.activity.SearchResultActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference and changed in place by the delete handler, so the caller's list also
     * loses deleted entries.
     */
    private ArrayList<String> itemList;
    /**
     * Finished after a row tap, so the screen hosting this list is closed once the result screen
     * starts.
     */
    private Activity activity;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txTitle;
        public ImageView imgDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            txTitle = itemView.findViewById(R.id.recent_title);
            imgDelete = itemView.findViewById(R.id.recent_delete);

            //아이템 클릭 시 구현할 동작
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // Checking for NO_POSITION keeps a tap on a row that is being removed from
                    // indexing the list with -1.
                    if (position != RecyclerView.NO_POSITION) {
                        String item = itemList.get(position);

                        SharedPreferences spText = mContext.getSharedPreferences(Constant.SEARCH_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editText = spText.edit();
                        editText.putString(Constant.SEARCH_PREF, item);
                        editText.commit();

                        SharedPreferences spSearchSourceUrl = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editSearchSourceUrl = spSearchSourceUrl.edit();
                        // Passing null removes the source key, so a search started from history
                        // leaves no source URL behind. KeywordAdapter stores its own URL at this
                        // point instead.
                        editSearchSourceUrl.putString(Constant.SEARCH_SOURCE_PREF, null);
                        editSearchSourceUrl.commit();

                        Intent intent = new Intent(mContext, SearchResultActivity.class);
                        mContext.startActivity(intent);
                        // Finishing comes after startActivity, so the new screen is already
                        // launched when this one closes.
                        activity.finish();
                    }
                }
            });

            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Removes by the holder's current adapter position, so the entry removed
                        // is the one on the tapped row even after earlier deletions.
                        itemList.remove(position);
                        // Must follow the removal, so getItemCount reports the smaller size when
                        // the rows rebind.
                        notifyDataSetChanged();

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                        SharedPreferences.Editor editor = prefs.edit();
                        // The remaining list is rebuilt in full on every delete. For example,
                        // ["x","y","z"] with index 1 deleted is saved as ["x","z"].
                        JSONArray a = new JSONArray();
                        for (int i = 0; i < itemList.size(); i++) {
                            a.put(itemList.get(i));
                        }
                        if (!itemList.isEmpty()) {
                            editor.putString(Constant.RECENT_SEARCH_PREF, a.toString());
                        } else {
                            // A null value removes the key, so a later read through
                            // getStringArrayPref returns an empty list rather than "[]" parsed.
                            editor.putString(Constant.RECENT_SEARCH_PREF, null);
                        }
                        editor.apply();
                    }
                }
            });
        }
    }

    /**
     * mContext inflates rows, reads preferences and starts activities, while activity is used only
     * to finish it after a row tap.
     */
    public RecentSearchAdapter(Context mContext, Activity activity, ArrayList<String> itemList) {
        this.mContext = mContext;
        this.activity = activity;
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recent_search, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String item = itemList.get(position);

        holder.txTitle.setText(item);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Reads the format written by the delete handler. A missing key returns an empty list, and
     * malformed text returns an empty list after a printed stack trace.
     */
    private ArrayList<String> getStringArrayPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(key, null);
        ArrayList<String> urls = new ArrayList<String>();
        if (json != null) {
            try {
                JSONArray a = new JSONArray(json);
                for (int i = 0; i < a.length(); i++) {
                    String url = a.optString(i);
                    urls.add(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return urls;
    }
}
