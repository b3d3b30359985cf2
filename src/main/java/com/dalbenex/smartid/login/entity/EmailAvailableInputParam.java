/*
 * Holds one email on top of BaseCommonParam's fields. The setter stores it as given, with no
 * trimming or checks.
 */
package com.dalbenex.smartid.login.entity;

import com.dalbenex.smartid.common.entity.BaseCommonParam;

public class EmailAvailableInputParam extends BaseCommonParam {

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
