/*
 * Holds one email string, set and read without any check.
 */
package com.dalbenex.smartid.regist.entity;

public class SendCodeInfo {

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
