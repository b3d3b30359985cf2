/*
 * Sends a request to save a post for a user in the background, then reports on the UI thread.
 * doInBackground builds the input from the constructor values and calls the spec adapter.
 * onPostExecute reads the response back through the adapter's static getter, because the task's
 * own result is always 0. Only a success code with a count other than "1" produces a notice.
 */
package com.dalbenex.smartid.home.network;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.home.adapter.SpecNetworkAdapter;
import com.dalbenex.smartid.home.entity.AddSpecInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;

public class RequestAddSpecTask extends AsyncTask<String, Integer, Long> {
    private Context mContext;
    private String uid;
    private String user_id;
    private String spec_id;
    private String order_num;
    private String source_url;
    private String connect_id;
    private SmartIDDBManager dbManager = null;
    private UserInfo info = null;
    private ImageView iconLike;

    public RequestAddSpecTask(Context context, String user_id, String spec_id, String order_num, String uid, String source_url, String connect_id, ImageView iconLike) {
        mContext = context;
        this.uid = uid;
        this.user_id = user_id;
        this.spec_id = spec_id;
        this.order_num = order_num;
        this.source_url = source_url;
        this.connect_id = connect_id;
        this.iconLike = iconLike;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Long doInBackground(String... params) {


        AddSpecInputParam addSpecInputParam = new AddSpecInputParam();
        addSpecInputParam.setUser_uid(uid);
        addSpecInputParam.setOrder_num(order_num);
        addSpecInputParam.setSource_url(source_url);
        // The post is addressed by path, so user_id "7" and spec_id "42" give URL_HOST +
        // "/users/7/posts/42". The uid, order number, source URL and connection id travel in the
        // input object.
        String url = Constant.URL_HOST + "/users/" + user_id + "/posts/" + spec_id;
        addSpecInputParam.setConnect_id(connect_id);

        SpecNetworkAdapter.requestAddSpec(url, addSpecInputParam);

        return 0L;
    }

    @Override
    protected void onPostExecute(Long result) {
        super.onPostExecute(result);


        // With the success code, a count of "1" passes silently and any other count shows the
        // "already saved" toast. A non-success code shows nothing at all.
        if (Constant.HTTP_OK_CODE.equals(SpecNetworkAdapter.getAddSpecRequestOutInfo().getCode())) {
            if (!"1".equals(SpecNetworkAdapter.getAddSpecRequestOutInfo().getData().getCount())) {
                Toast.makeText(mContext, "이미 저장한 정보입니다.", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
