/*
 * Sends a menu request in the background with only the stored connection id. The task's own result
 * is always 0, and neither onPreExecute nor onPostExecute does anything beyond the superclass, so
 * the response is not looked at here.
 */
package com.dalbenex.smartid.home.network;

import android.content.Context;
import android.os.AsyncTask;

import com.dalbenex.smartid.common.entity.BaseCommonParam;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;

public class MenuTask extends AsyncTask<String, Integer, Long> {
    private Context mContext;
    private String connect_id;


    public MenuTask(Context context, String connect_id) {
        mContext = context;
        this.connect_id = connect_id;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Long doInBackground(String... params) {


        // The input object carries only the connection id; no values passed to execute are used.
        BaseCommonParam baseInputParam = new BaseCommonParam();
        baseInputParam.setConnect_id(connect_id);

        SpecNetworkAdapter.requestMenu(baseInputParam);

        return 0L;
    }

    @Override
    protected void onPostExecute(Long result) {
        super.onPostExecute(result);
    }
}
