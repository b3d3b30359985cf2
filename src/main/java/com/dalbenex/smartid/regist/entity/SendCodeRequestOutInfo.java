/*
 * Adds to BaseCommonInfo one data field holding a SendCodeInfo, the same payload type that
 * CheckCodeRequestOutInfo carries.
 */
package com.dalbenex.smartid.regist.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;

public class SendCodeRequestOutInfo extends BaseCommonInfo {

    private SendCodeInfo data;

    public SendCodeInfo getData() {
        return data;
    }

    public void setData(SendCodeInfo data) {
        this.data = data;
    }
}
