/*
 * Input parameter bean that holds three request values as strings: a user uid, an order number and
 * a source URL. Each has a plain getter and setter, and the fields from BaseCommonParam are
 * inherited alongside them.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonParam;

public class AddSpecInputParam extends BaseCommonParam {
    private String user_uid;
    private String order_num;
    private String source_url;

    /**
     * The constructor sets nothing, so every field stays null until its setter runs.
     */
    public AddSpecInputParam() {

    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }
}
