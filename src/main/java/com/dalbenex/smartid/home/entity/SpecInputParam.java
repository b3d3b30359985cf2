/*
 * Input parameter bean for listing posts. It holds a category id, a user id, a school id, a paging
 * offset, a row count, a sort key and a status type, all as strings, on top of the BaseCommonParam
 * fields, and any of them can be left null.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonParam;

public class SpecInputParam extends BaseCommonParam {

    /** 게시물 카테고리 아이디 */
    private String category_id;

    /** 유저 아이디 */
    private String user_id;
    
    /** 학교아이디 */
    private String school_id;

    /** 게시물 가져오는 시작점 */
    private String offset;

    /** 게시물 가져오는 갯수 */
    private String rowcount;

    /** 정렬 키 */
    private String order_key;

    /** 구분 */
    private String status_type;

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

    /**
     * offset and rowcount are stored as strings, so this class never checks that they are numeric
     * or non-negative. A value such as "abc" passes through unchanged to whatever reads it.
     */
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

    /**
     * order_key and status_type are free text here, and nothing in the class limits either one to
     * a fixed set of values.
     */
    public String getOrder_key() {
        return order_key;
    }

    public void setOrder_key(String order_key) {
        this.order_key = order_key;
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
}
