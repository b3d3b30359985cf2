/*
 * Adds to BaseCommonInfo a data field holding an ArrayList of SchoolListInfo; the getter and
 * setter pass the list reference through as is.
 */
package com.dalbenex.smartid.regist.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;

import java.util.ArrayList;

public class SchoolListRequestOutInfo extends BaseCommonInfo {

    private ArrayList<SchoolListInfo> data;

    public ArrayList<SchoolListInfo> getData() {
        return data;
    }

    public void setData(ArrayList<SchoolListInfo> data) {
        this.data = data;
    }

}
