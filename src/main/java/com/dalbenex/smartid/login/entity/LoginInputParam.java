/*
 * Adds a password to the email inherited from EmailAvailableInputParam. Both are stored as given.
 */
package com.dalbenex.smartid.login.entity;

public class LoginInputParam extends EmailAvailableInputParam {

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
