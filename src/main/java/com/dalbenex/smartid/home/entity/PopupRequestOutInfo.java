/*
 * Response holder for a MetaInfo and a list of PopupInfo entries on top of BaseCommonInfo. Both
 * fields are null until set, so callers must null-check data before iterating.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class PopupRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;
    private ArrayList<PopupInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<PopupInfo> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getData.
     */
    public void setData(ArrayList<PopupInfo> data) {
        this.data = data;
    }
}
