/*
 * Reply to a menu request: the code and message from BaseCommonInfo plus a list of MenuInfo, which
 * stays null until set.
 */
package com.dalbenex.smartid.home.adapter;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.home.entity.MenuInfo;

import java.util.ArrayList;

public class MenuRequestOutInfo extends BaseCommonInfo {

    private ArrayList<MenuInfo> data;

    public ArrayList<MenuInfo> getData() {
        return data;
    }

    public void setData(ArrayList<MenuInfo> data) {
        this.data = data;
    }
}
