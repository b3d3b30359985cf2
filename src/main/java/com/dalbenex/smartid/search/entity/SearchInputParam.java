/*
 * Carries the query fields of one search request on top of the common parameters. Every field is a
 * String, numeric ones included, and the search fragment builds a new instance for each request.
 */
package com.dalbenex.smartid.search.entity;

import com.dalbenex.smartid.common.entity.BaseCommonParam;

public class SearchInputParam extends BaseCommonParam {

    private String menu_id;

    /**
     * Search text, copied from the saved search preference; it is an empty string when none was
     * saved.
     */
    private String q;

    private String user_id;

    private String school_id;

    /**
     * Index of the first row wanted, as a decimal string: "0" for a fresh search, then "30", "60"
     * and so on as pages load.
     */
    private String offset;

    /**
     * Page size as a decimal string; the fragment always sends "30".
     */
    private String rowcount;

    /**
     * Sort key taken from the fragment's order map, such as created_at; it is null if the selected
     * label has no entry.
     */
    private String order_key;

    private String number;

    /**
     * Status value from the status map: an empty string for the all-status label, otherwise open,
     * on or close.
     */
    private String status_type;

    /**
     * Category id from the category map; the all-category label maps to an empty string.
     */
    private String category_id;

    /**
     * Source url read from preferences before each request; it is null when none is stored.
     */
    private String source_url;

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getRowcount() {
        return rowcount;
    }

    public void setRowcount(String rowcount) {
        this.rowcount = rowcount;
    }

    public String getOrder_key() {
        return order_key;
    }

    public void setOrder_key(String order_key) {
        this.order_key = order_key;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatus_type() {
        return status_type;
    }

    public void setStatus_type(String status_type) {
        this.status_type = status_type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }
}
