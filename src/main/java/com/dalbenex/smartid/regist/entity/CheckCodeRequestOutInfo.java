/*
 * Adds to BaseCommonInfo one data field holding a SendCodeInfo, with a plain getter and setter.
 */
package com.dalbenex.smartid.regist.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;

public class CheckCodeRequestOutInfo extends BaseCommonInfo {

    private SendCodeInfo data;

    public SendCodeInfo getData() {
        return data;
    }

    public void setData(SendCodeInfo data) {
        this.data = data;
    }

}
