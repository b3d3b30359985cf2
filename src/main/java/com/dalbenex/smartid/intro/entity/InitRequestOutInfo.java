/*
 * Initialization response made of the common fields inherited from BaseCommonInfo plus a list of
 * InitInfo entries under data.
 */
package com.dalbenex.smartid.intro.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;

import java.util.ArrayList;

public class InitRequestOutInfo extends BaseCommonInfo {
    private ArrayList<InitInfo> data;

    public ArrayList<InitInfo> getData() {
        return data;
    }

    public  void setData(ArrayList<InitInfo> data) {
        this.data = data;
    }
}
