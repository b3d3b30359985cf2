/*
 * Adds a single query string q to the fields inherited from BaseCommonParam; q may be left null.
 */
package com.dalbenex.smartid.regist.entity;

import com.dalbenex.smartid.common.entity.BaseCommonParam;

public class SchoolListInputParam extends BaseCommonParam {

    private String q;

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }
}
