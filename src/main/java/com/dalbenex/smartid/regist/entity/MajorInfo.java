/*
 * Pairs a major_id with a major_name, both strings. Nothing here checks that either is set, so
 * either may be null.
 */
package com.dalbenex.smartid.regist.entity;

public class MajorInfo {

    private String major_id;

    private String major_name;

    public String getMajor_id() {
        return major_id;
    }

    public void setMajor_id(String major_id) {
        this.major_id = major_id;
    }

    public String getMajor_name() {
        return major_name;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }
}
