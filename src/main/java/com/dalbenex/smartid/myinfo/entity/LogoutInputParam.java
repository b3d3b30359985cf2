/*
 * Holds user_id and uid on top of BaseCommonParam's fields. Both are plain strings stored as
 * given, and both stay null until set.
 */
package com.dalbenex.smartid.myinfo.entity;

import com.dalbenex.smartid.common.entity.BaseCommonParam;

public class LogoutInputParam extends BaseCommonParam {

    private String user_id;

    private String uid;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
