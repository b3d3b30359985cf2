/*
 * Adds a MetaInfo part to the result code and message inherited from BaseCommonInfo.
 */
package com.dalbenex.smartid.common.entity;

public class BaseMetaCommonInfo extends BaseCommonInfo {

    private MetaInfo meta;

    public MetaInfo getMeta() {
        return meta;
    }

    public void setMeta(MetaInfo meta) {
        this.meta = meta;
    }
}
