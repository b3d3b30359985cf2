package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

/**
 * Response wrapper with meta and a list of SpecialSpecInfo. The list given to setData is stored as
 * is, not copied.
 */
public class SpecialSpecRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;
    private ArrayList<SpecialSpecInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<SpecialSpecInfo> getData() {
        return data;
    }

    public void setData(ArrayList<SpecialSpecInfo> data) {
        this.data = data;
    }
}
