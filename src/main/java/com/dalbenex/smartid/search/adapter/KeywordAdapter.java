/*
 * Shows KeywordInfo entries as tappable rows, each displaying its keyword. A tap writes that
 * keyword and the adapter's source_url into two private preference files with commit(), then
 * starts SearchResultActivity with no extras, so the preferences are the only data this code hands
 * over. The two private helpers keep a list of strings in the default shared preferences as the
 * text of a JSON array. The reader turns missing or malformed text into an empty list, and the
 * writer appends one value before saving the whole list back.
 */
package com.dalbenex.smartid.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.search.activity.SearchResultActivity;
import com.dalbenex.smartid.search.entity.KeywordInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<KeywordInfo> itemList;
    /**
     * Set to a new empty list on each row tap, and replaced in setStringArrayPref by the stored
     * list plus the new value.
     */
    private ArrayList<String> mItemList;
    /**
     * Written on every tap. A null value passed to putString removes the key rather than storing
     * an empty string.
     */
    private String source_url;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txName;

        public ViewHolder(View itemView) {
            super(itemView);
            txName = itemView.findViewById(R.id.subject_name);

            //아이템 클릭 시 구현할 동작
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION is returned while the holder has no bound item, such as during
                    // removal, so skipping it keeps itemList.get from receiving -1.
                    if (position != RecyclerView.NO_POSITION) {
                        KeywordInfo item = itemList.get(position);

                        mItemList = new ArrayList<>();

                        SharedPreferences spText = mContext.getSharedPreferences(Constant.SEARCH_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editText = spText.edit();
                        editText.putString(Constant.SEARCH_PREF, item.getKeyword());
                        // commit() writes synchronously before the next activity is started,
                        // unlike the apply() used by the list helpers.
                        editText.commit();

                        SharedPreferences spSearchSourceUrl = mContext.getSharedPreferences(Constant.SEARCH_SOURCE_PREF, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editSearchSourceUrl = spSearchSourceUrl.edit();
                        editSearchSourceUrl.putString(Constant.SEARCH_SOURCE_PREF, source_url);
                        editSearchSourceUrl.commit();

                        Intent intent = new Intent(mContext, SearchResultActivity.class);
                        mContext.startActivity(intent);
                    }


                }
            });
        }
    }

    /**
     * The list is kept by reference, so a caller that changes it must notify the adapter itself.
     */
    public KeywordAdapter(Context mContext, ArrayList<KeywordInfo> itemList, String source_url) {
        this.mContext = mContext;
        this.itemList = itemList;
        this.source_url = source_url;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_subject, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KeywordInfo item = itemList.get(position);

        holder.txName.setText(item.getKeyword());
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * 저장된 리스트에 값을 추가한 뒤 JSONArray 문자열로 다시 저장
     */
    private void setStringArrayPref(Context context, String key, String values) {
        // Appends without checking for duplicates or a size limit. For example, stored ["a","b"]
        // plus "c" saves ["a","b","c"], and adding "a" again gives four entries.
        mItemList = getStringArrayPref(context, key);
        mItemList.add(values);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray a = new JSONArray();
        for (int i = 0; i < mItemList.size(); i++) {
            a.put(mItemList.get(i));
        }
        if (!mItemList.isEmpty()) {
            editor.putString(key, a.toString());
        } else {
            editor.putString(key, null);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 값을 가지고와서 JSONArray 로 담아서 다시 해당 값들을 순번대로 ArrayList로 담아주는 로직
     * 만약 값이 없을 경우 빈 리스트를 반환
     */
    private ArrayList<String> getStringArrayPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields null, which skips parsing and returns an empty list.
        String json = prefs.getString(key, null);
        ArrayList<String> urls = new ArrayList<String>();
        if (json != null) {
            try {
                JSONArray a = new JSONArray(json);
                for (int i = 0; i < a.length(); i++) {
                    // optString converts non-string elements to text instead of throwing, so every
                    // element becomes one list entry in the same order.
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
