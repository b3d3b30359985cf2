/*
 * Adds meta, a MetaInfo, and data, a list of SearchInfo, to BaseCommonInfo's fields. Both stay
 * null until set, and the setters keep the given objects themselves.
 */
package com.dalbenex.smartid.search.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class SearchRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;

    private ArrayList<SearchInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<SearchInfo> getData() {
        return data;
    }

    public void setData(ArrayList<SearchInfo> data) {
        this.data = data;
    }
}
