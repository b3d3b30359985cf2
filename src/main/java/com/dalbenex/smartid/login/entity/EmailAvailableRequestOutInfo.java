/*
 * Reply type of the email-availability request: the common fields of BaseCommonInfo plus a data
 * list of EmailAvailableInfo entries.
 */
package com.dalbenex.smartid.login.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;

import java.util.ArrayList;

public class EmailAvailableRequestOutInfo extends BaseCommonInfo {
    private ArrayList<EmailAvailableInfo> data;

    public ArrayList<EmailAvailableInfo> getData() {
        return data;
    }

    public void setData(ArrayList<EmailAvailableInfo> data) {
        this.data = data;
    }
}
