/*
 * Carries a verification code string in number, added to whatever EmailAvailableInputParam already
 * holds.
 */
package com.dalbenex.smartid.regist.entity;

import com.dalbenex.smartid.login.entity.EmailAvailableInputParam;

public class CheckCodeInputParam extends EmailAvailableInputParam {

    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
