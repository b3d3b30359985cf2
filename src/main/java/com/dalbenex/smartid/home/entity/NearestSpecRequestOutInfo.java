/*
 * Response holder that pairs a MetaInfo with a list of NearestSpecInfo entries. Neither field has
 * a default, so callers must null-check data before iterating over it.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class NearestSpecRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;
    private ArrayList<NearestSpecInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<NearestSpecInfo> getData() {
        return data;
    }

    /**
     * Stores the given list reference directly, so the caller's later changes to it show through
     * getData.
     */
    public void setData(ArrayList<NearestSpecInfo> data) {
        this.data = data;
    }
}
