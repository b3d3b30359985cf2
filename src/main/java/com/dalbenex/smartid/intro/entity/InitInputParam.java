/*
 * Holds the values of the init request on top of BaseCommonParam's fields: a device uid and token,
 * a user id, and a mobile number with mobile_ccode and mobile_ncode as separate strings. Each
 * setter stores its string unchanged, with no trimming or format check, and each field stays null
 * until set, so the caller must fill every value the request needs.
 */
package com.dalbenex.smartid.intro.entity;

import com.dalbenex.smartid.common.entity.BaseCommonParam;

public class InitInputParam extends BaseCommonParam {

    private String device_uid;

    private String device_token;

    private String user_id;

    private String mobile_number;

    private String mobile_ccode;

    private String mobile_ncode;

    public String getDevice_uid() {
        return device_uid;
    }

    public void setDevice_uid(String device_uid) {
        this.device_uid = device_uid;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getMobile_ccode() {
        return mobile_ccode;
    }

    public void setMobile_ccode(String mobile_ccode) {
        this.mobile_ccode = mobile_ccode;
    }

    public String getMobile_ncode() {
        return mobile_ncode;
    }

    public void setMobile_ncode(String mobile_ncode) {
        this.mobile_ncode = mobile_ncode;
    }
}
