/*
 * Plain value object for one coupon: an id and an image URL, both strings with no validation. Each
 * is filled through its setter and read back unchanged.
 */
package com.dalbenex.smartid.home.entity;

public class CouponInfo {

    /** 쿠폰 아이디 */
    private String coupon_id;

    /** 쿠폰 이미지 URL */
    private String coupon_image_url;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_image_url() {
        return coupon_image_url;
    }

    public void setCoupon_image_url(String coupon_image_url) {
        this.coupon_image_url = coupon_image_url;
    }
}
