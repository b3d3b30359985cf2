/*
 * Adds a query string q and the paging values offset and rowcount to the fields inherited from
 * BaseCommonParam.
 */
package com.dalbenex.smartid.regist.entity;

import com.dalbenex.smartid.common.entity.BaseCommonParam;

public class MajorRequestInputParam extends BaseCommonParam {

    private String q;

    /**
     * Both paging values are strings, not ints, so a number has to be converted to text before it
     * is set.
     */
    private String offset;

    private String rowcount;

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getRowcount() {
        return rowcount;
    }

    public void setRowcount(String rowcount) {
        this.rowcount = rowcount;
    }
}
