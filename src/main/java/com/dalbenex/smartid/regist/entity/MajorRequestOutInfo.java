/*
 * Adds to BaseMetaCommonInfo, not BaseCommonInfo, a data field holding an ArrayList of MajorInfo,
 * with a plain getter and setter.
 */
package com.dalbenex.smartid.regist.entity;

import com.dalbenex.smartid.common.entity.BaseMetaCommonInfo;

import java.util.ArrayList;

public class MajorRequestOutInfo extends BaseMetaCommonInfo {

    private ArrayList<MajorInfo> data;

    public ArrayList<MajorInfo> getData() {
        return data;
    }

    public void setData(ArrayList<MajorInfo> data) {
        this.data = data;
    }

}
