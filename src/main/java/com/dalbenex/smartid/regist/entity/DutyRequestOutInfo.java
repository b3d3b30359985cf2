/*
 * Adds a data list of DutyInfo entries to whatever BaseCommonInfo holds; data stays null until
 * setData is called.
 */
package com.dalbenex.smartid.regist.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;

import java.util.ArrayList;

public class DutyRequestOutInfo extends BaseCommonInfo {

    private ArrayList<DutyInfo> data;

    public ArrayList<DutyInfo> getData() {
        return data;
    }

    public void setData(ArrayList<DutyInfo> data) {
        this.data = data;
    }
}
