/*
 * Response holder that pairs a MetaInfo with a list of BestSpecInfo entries. Both start null and
 * change only through their setters, so callers must null-check data before iterating it.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class BestSpecRequestOutInfo extends BaseCommonInfo {
    private MetaInfo meta;
    private ArrayList<BestSpecInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<BestSpecInfo> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getData.
     */
    public void setData(ArrayList<BestSpecInfo> data) {
        this.data = data;
    }

}
