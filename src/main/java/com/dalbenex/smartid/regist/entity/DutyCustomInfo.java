/*
 * Plain holder of five string fields for one duty entry. Every value is a String, including
 * order_num, isSection and isSelect, so any ordering or flag test done elsewhere has to compare or
 * parse text.
 */
package com.dalbenex.smartid.regist.entity;

public class DutyCustomInfo {

    private String id;

    private String name;

    /**
     * Kept as text, so if it is ever sorted as a String, "10" comes before "9".
     */
    private String order_num;

    private String isSection;

    private String isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getIsSection() {
        return isSection;
    }

    public void setIsSection(String isSection) {
        this.isSection = isSection;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
