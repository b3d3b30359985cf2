/*
 * Tree node for a duty: id, name and order as strings, plus duties, a list of the same type, so
 * entries can nest to any depth.
 */
package com.dalbenex.smartid.regist.entity;

import java.util.ArrayList;

public class DutyInfo {

    private String duty_id;

    private String duty_name;

    private String order_num;

    /**
     * Stays null until setDuties is called. The setter stores the given list itself, so later
     * changes to that list show here.
     */
    private ArrayList<DutyInfo> duties;

    public String getDuty_id() {
        return duty_id;
    }

    public void setDuty_id(String duty_id) {
        this.duty_id = duty_id;
    }

    public String getDuty_name() {
        return duty_name;
    }

    public void setDuty_name(String duty_name) {
        this.duty_name = duty_name;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public ArrayList<DutyInfo> getDuties() {
        return duties;
    }

    public void setDuties(ArrayList<DutyInfo> duties) {
        this.duties = duties;
    }
}
