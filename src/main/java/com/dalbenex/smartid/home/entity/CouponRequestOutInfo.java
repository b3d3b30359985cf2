/*
 * Response holder for a MetaInfo and a list of CouponInfo entries. Both stay null until their
 * setters run, so callers must null-check data before iterating.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class CouponRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;
    private ArrayList<CouponInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<CouponInfo> getData() {
        return data;
    }

    /**
     * Keeps the given list reference, so the caller's later changes to it show here.
     */
    public void setData(ArrayList<CouponInfo> data) {
        this.data = data;
    }

}
