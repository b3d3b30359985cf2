/*
 * Wraps one keyword string, with no trimming, checks or default.
 */
package com.dalbenex.smartid.search.entity;

public class KeywordInfo {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
