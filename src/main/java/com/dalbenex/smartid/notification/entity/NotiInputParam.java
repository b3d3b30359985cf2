/*
 * Request parameters for the notification list: the user id plus paging values, all sent as
 * strings on top of the common parameters.
 */
package com.dalbenex.smartid.notification.entity;

import com.dalbenex.smartid.common.entity.BaseCommonParam;

public class NotiInputParam extends BaseCommonParam {
    private String user_id;
    /**
     * Rowcount is the page size and offset the start index, e.g. "30" and "0".
     */
    private String rowcount;
    private String offset;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRowcount() {
        return rowcount;
    }

    public void setRowcount(String rowcount) {
        this.rowcount = rowcount;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
