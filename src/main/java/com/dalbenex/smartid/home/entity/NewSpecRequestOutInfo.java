/*
 * Response holder for a MetaInfo and a list of NewSpecInfo entries on top of BaseCommonInfo. Both
 * fields stay null until set, so callers must check data for null first.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class NewSpecRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;
    private ArrayList<NewSpecInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<NewSpecInfo> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so changes made to it afterwards are visible here.
     */
    public void setData(ArrayList<NewSpecInfo> data) {
        this.data = data;
    }
}
