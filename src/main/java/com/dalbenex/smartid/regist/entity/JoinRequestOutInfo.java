/*
 * Adds to BaseCommonInfo one data field holding a JoinInfo, with a plain getter and setter.
 */
package com.dalbenex.smartid.regist.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;

public class JoinRequestOutInfo extends BaseCommonInfo {

    private JoinInfo data;

    public JoinInfo getData() {
        return data;
    }

    public void setData(JoinInfo data) {
        this.data = data;
    }

}
