/*
 * Response holder that pairs a MetaInfo with a list of NowSpecInfo entries. Both getters return
 * null until their setters run, so callers must guard against null.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class NowSpecRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;
    private ArrayList<NowSpecInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<NowSpecInfo> getData() {
        return data;
    }

    /**
     * Stores the given list reference as is, so later edits by the caller appear through getData.
     */
    public void setData(ArrayList<NowSpecInfo> data) {
        this.data = data;
    }
}
