/*
 * Response holder for a MetaInfo and a list of LinkClickInfo entries, added to BaseCommonInfo.
 * Both getters return null until the matching setter has run, so callers must check for null.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class LinkClickRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;
    private ArrayList<LinkClickInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<LinkClickInfo> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference as is, so edits made to it later appear here.
     */
    public void setData(ArrayList<LinkClickInfo> data) {
        this.data = data;
    }
}
