/*
 * Response holder for a MetaInfo and a list of WeeklySpecInfo entries on top of BaseCommonInfo.
 * Neither field has a default, so callers must guard against null from both getters.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class WeeklySpecRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;
    private ArrayList<WeeklySpecInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<WeeklySpecInfo> getData() {
        return data;
    }

    /**
     * Stores the given list reference directly, so later changes the caller makes to it show here.
     */
    public void setData(ArrayList<WeeklySpecInfo> data) {
        this.data = data;
    }
}
