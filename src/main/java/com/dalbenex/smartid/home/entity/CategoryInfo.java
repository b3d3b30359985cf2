/*
 * Wraps a list of CategoryDetailInfo. The list is stored and returned by reference and is null
 * until set.
 */
package com.dalbenex.smartid.home.entity;

import java.util.ArrayList;

public class CategoryInfo {

    private ArrayList<CategoryDetailInfo> categories;

    public ArrayList<CategoryDetailInfo> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<CategoryDetailInfo> categories) {
        this.categories = categories;
    }
}
