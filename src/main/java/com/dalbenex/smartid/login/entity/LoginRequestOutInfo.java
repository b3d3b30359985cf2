/*
 * Login reply: BaseCommonInfo's common fields plus a data list of LoginInfo records;
 * LoginNetworkAdapter.requestLogin stores it.
 */
package com.dalbenex.smartid.login.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;

import java.util.ArrayList;

public class LoginRequestOutInfo extends BaseCommonInfo {
    private ArrayList<LoginInfo> data;

    public ArrayList<LoginInfo> getData() {
        return data;
    }

    public void setData(ArrayList<LoginInfo> data) {
        this.data = data;
    }
}
