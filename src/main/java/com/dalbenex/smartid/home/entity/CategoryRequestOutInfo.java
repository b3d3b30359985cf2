/*
 * Response holder for a MetaInfo and a list of CategoryInfo entries, added to the BaseCommonInfo
 * fields. Neither field has a default, so an unfilled response returns null from both getters.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.common.entity.MetaInfo;

import java.util.ArrayList;

public class CategoryRequestOutInfo extends BaseCommonInfo {

    private MetaInfo meta;

    private ArrayList<CategoryInfo> data;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }

    public ArrayList<CategoryInfo> getData() {
        return data;
    }

    /**
     * Keeps the caller's list itself, so edits made to that list afterwards appear through
     * getData.
     */
    public void setData(ArrayList<CategoryInfo> data) {
        this.data = data;
    }
}
