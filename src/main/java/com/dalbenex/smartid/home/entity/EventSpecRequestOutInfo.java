/*
 * Response holder that pairs a MetaInfo with a list of EventSpecInfo entries on top of
 * BaseCommonInfo. Both fields are null until set, so callers must guard data against null.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class EventSpecRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;

    private ArrayList<EventSpecInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<EventSpecInfo> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference directly, so later edits to that list appear through
     * getData.
     */
    public void setData(ArrayList<EventSpecInfo> data) {
        this.data = data;
    }

}
