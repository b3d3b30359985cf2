/*
 * Pairs an int icon value with a text string. Both are plain fields, and icon is zero until set.
 */
package com.dalbenex.smartid.myinfo.entity;

public class MyInfo {

    private int icon;

    private String text;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
