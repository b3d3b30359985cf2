/*
 * Response holder for a MetaInfo and a list of RecommendSpecInfo entries, added to BaseCommonInfo.
 * Both stay null until their setters run, so callers must check data for null before looping.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class RecommendSpecRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;
    private ArrayList<RecommendSpecInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<RecommendSpecInfo> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference as is, so edits made to it afterwards are visible through
     * getData.
     */
    public void setData(ArrayList<RecommendSpecInfo> data) {
        this.data = data;
    }
}
