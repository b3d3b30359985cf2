/*
 * Input parameter bean that adds one school id string to the fields inherited from
 * BaseCommonParam. The school id stays null until setSchool_id is called.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonParam;

public class PopupInputParam extends BaseCommonParam {



    /** 학교아이디 */
    private String school_id;

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

}
