/*
 * Holds a single connect_id string behind a getter and setter. It is null until set.
 */
package com.dalbenex.smartid.common.entity;

public class BaseCommonParam {
    private String connect_id; /* 연결 아이디 */

    public String getConnect_id() {
        return connect_id;
    }
    public void setConnect_id(String connect_id) {
        this.connect_id = connect_id;
    }

}
