/*
 * Holds one duty_id string, exposed through a plain getter and setter.
 */
package com.dalbenex.smartid.regist.entity;

public class DutyIdInfo {

    private String duty_id ;

    public String getDuty_id() {
        return duty_id;
    }

    public void setDuty_id(String duty_id) {
        this.duty_id = duty_id;
    }

}
