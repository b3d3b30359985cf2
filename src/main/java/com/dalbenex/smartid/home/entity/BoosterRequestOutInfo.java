/*
 * Response holder that pairs a MetaInfo with a list of BoosterInfo entries. Both fields are null
 * until set, so callers must check data for null before looping over it.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class BoosterRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;
    private ArrayList<BoosterInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<BoosterInfo> getData() {
        return data;
    }

    /**
     * Stores the given reference directly, so a list changed later by the caller changes here too.
     */
    public void setData(ArrayList<BoosterInfo> data) {
        this.data = data;
    }
}
