/*
 * Holds one category's id and name as strings. MenuInfo reuses this shape unchanged, and SpecInfo
 * has its own category_id next to a display name.
 */
package com.dalbenex.smartid.home.entity;

public class CategoryDetailInfo {

    private String category_id;

    private String category_name;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
