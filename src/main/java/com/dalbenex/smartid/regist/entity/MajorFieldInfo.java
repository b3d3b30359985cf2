/*
 * Pairs a field_code with a field_name, both plain strings set and read without checks or
 * defaults.
 */
package com.dalbenex.smartid.regist.entity;

public class MajorFieldInfo {

    private String field_code;

    private String field_name;

    public String getField_code() {
        return field_code;
    }

    public void setField_code(String field_code) {
        this.field_code = field_code;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }
}
