/*
 * Response holder that carries one AddSpecInfo object in data, not a list, on top of the inherited
 * BaseCommonInfo fields.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;

public class AddSpecRequestOutInfo extends BaseCommonInfo {
    private AddSpecInfo data;

    public AddSpecInfo getData() {
        return data;
    }

    public void setData(AddSpecInfo data) {
        this.data = data;
    }
}
