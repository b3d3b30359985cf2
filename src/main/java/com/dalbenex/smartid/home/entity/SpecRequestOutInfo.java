package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class SpecRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;
    private ArrayList<SpecInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<SpecInfo> getData() {
        return data;
    }

    public void setData(ArrayList<SpecInfo> data) {
        this.data = data;
    }

}
