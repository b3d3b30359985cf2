package com.dalbenex.smartid.common.entity;

/**
 * Reply envelope shared by every RequestOutInfo: the result code and the message shown on failure.
 */
public class BaseCommonInfo {

    private String code;

    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
