/*
 * Response holder with only a list of SubjectInfo entries. Unlike the list holders beside it, it
 * has no MetaInfo field, and data stays null until set.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;

import java.util.ArrayList;

public class SubjectRequestOutInfo extends BaseCommonInfo {

    private ArrayList<SubjectInfo> data;

    public ArrayList<SubjectInfo> getData() {
        return data;
    }

    public void setData(ArrayList<SubjectInfo> data) {
        this.data = data;
    }
}
