/*
 * Holds three strings, user_id, user_uid and email, set and read with no checks or defaults. Any
 * of them may be null or empty when read.
 */
package com.dalbenex.smartid.regist.entity;

public class JoinInfo {

    private String user_id;

    private String user_uid;

    private String email;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
