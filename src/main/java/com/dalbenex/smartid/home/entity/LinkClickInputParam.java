/*
 * Input parameter bean that carries an order number, a link URL and a user id as strings,
 * alongside the fields inherited from BaseCommonParam.
 */
package com.dalbenex.smartid.home.entity;

import com.dalbenex.smartid.common.entity.BaseCommonParam;

public class LinkClickInputParam extends BaseCommonParam {

    /** 주문 고유번호 */
    private String order_num;

    /** 링크 URL */
    private String source_url;

    /** 유저 아이디 */
    private String user_id;


    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    /**
     * This field is named user_id, while AddSpecInputParam names its field user_uid, so code that
     * copies between the two beans has to map the names by hand.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
