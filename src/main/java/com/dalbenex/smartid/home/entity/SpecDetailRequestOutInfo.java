/*
 * Response holder that pairs a MetaInfo with a list of SpecDetailInfo entries. Both fields are
 * null until set, so callers must guard data against null before reading it.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class SpecDetailRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;
    private ArrayList<SpecDetailInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<SpecDetailInfo> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show here.
     */
    public void setData(ArrayList<SpecDetailInfo> data) {
        this.data = data;
    }
}
