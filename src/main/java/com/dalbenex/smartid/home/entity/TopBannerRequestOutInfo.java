/*
 * Response holder that pairs a MetaInfo with a list of TopBannerInfo entries. Both fields are null
 * until set, so callers must null-check data before iterating over it.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class TopBannerRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;
    private ArrayList<TopBannerInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<TopBannerInfo> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so that caller's later edits to it appear through
     * getData.
     */
    public void setData(ArrayList<TopBannerInfo> data) {
        this.data = data;
    }
}
