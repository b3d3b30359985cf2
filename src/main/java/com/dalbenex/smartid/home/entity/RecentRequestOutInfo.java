/*
 * Response holder that pairs a MetaInfo with a list of RecentInfo entries. Neither field has a
 * default, so an unfilled response returns null from both getters.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class RecentRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;
    private ArrayList<RecentInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<RecentInfo> getData() {
        return data;
    }

    /**
     * Stores the given list reference directly, so the caller's later edits to it appear here.
     */
    public void setData(ArrayList<RecentInfo> data) {
        this.data = data;
    }
}
