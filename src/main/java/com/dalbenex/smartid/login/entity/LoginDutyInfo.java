/*
 * Holds one duty_name string, read and written through a plain getter and setter.
 */
package com.dalbenex.smartid.login.entity;

public class LoginDutyInfo {
    private String duty_name;

    public String getDuty_name() {
        return duty_name;
    }

    public void setDuty_name(String duty_name) {
        this.duty_name = duty_name;
    }
}
