/*
 * Reply body for a password change: the common fields from BaseCommonInfo plus an AddSpecInfo
 * payload held in data.
 */
package com.dalbenex.smartid.myinfo.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;
import com.dalbenex.smartid.home.entity.AddSpecInfo;

public class ChangePasswordRequestOutInfo extends BaseCommonInfo {
    private AddSpecInfo data;

    public AddSpecInfo getData() {
        return data;
    }

    public void setData(AddSpecInfo data) {
        this.data = data;
    }
}
