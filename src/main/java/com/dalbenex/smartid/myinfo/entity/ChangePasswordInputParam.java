/*
 * Holds the account's user_uid and the old and new passwords on top of BaseCommonParam's fields.
 * Setters store values as given, and nothing here compares the two passwords or checks their form,
 * so any such rule must be applied before they are set.
 */
package com.dalbenex.smartid.myinfo.entity;

import com.dalbenex.smartid.common.entity.BaseCommonParam;

public class ChangePasswordInputParam extends BaseCommonParam {

    private String user_uid;

    private String old_password;

    private String new_password;

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getOld_password() {
        return old_password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}
