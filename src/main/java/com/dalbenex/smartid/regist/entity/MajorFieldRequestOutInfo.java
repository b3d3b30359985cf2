/*
 * Adds to BaseCommonInfo a data field holding an ArrayList of MajorFieldInfo; the setter stores
 * the list reference it is given.
 */
package com.dalbenex.smartid.regist.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;

import java.util.ArrayList;

public class MajorFieldRequestOutInfo extends BaseCommonInfo {

    private ArrayList<MajorFieldInfo> data;

    public ArrayList<MajorFieldInfo> getData() {
        return data;
    }

    public void setData(ArrayList<MajorFieldInfo> data) {
        this.data = data;
    }
}
