/*
 * Holds one count, kept as a string exactly as set, not as a number.
 */
package com.dalbenex.smartid.home.entity;

public class AddSpecInfo {

    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
