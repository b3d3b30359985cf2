/*
 * Plain holder for one email-availability entry: the email address and its exist_yn string, each
 * with a getter and setter.
 */
package com.dalbenex.smartid.login.entity;

public class EmailAvailableInfo {
    private String email;
    private String exist_yn;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExist_yn() {
        return exist_yn;
    }

    public void setExist_yn(String exist_yn) {
        this.exist_yn = exist_yn;
    }
}
