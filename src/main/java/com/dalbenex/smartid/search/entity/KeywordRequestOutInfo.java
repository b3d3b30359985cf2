/*
 * Holds a keyword response: the inherited common fields plus a meta block and a list of keyword
 * entries, read and written through plain accessors.
 */
package com.dalbenex.smartid.search.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class KeywordRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;

    /**
     * The setter stores the caller's list itself, so later changes the caller makes to it show
     * here.
     */
    private ArrayList<KeywordInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<KeywordInfo> getData() {
        return data;
    }

    public void setData(ArrayList<KeywordInfo> data) {
        this.data = data;
    }
}
