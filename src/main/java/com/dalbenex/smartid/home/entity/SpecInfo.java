/*
 * Plain holder of eleven strings, each stored and returned exactly as set and null until then.
 * SpecDetailActivity reads most of them through SpecDetailInfo. The date, dday, category and color
 * fields decide what its badge and period show, and link_url decides which page its button opens.
 */
package com.dalbenex.smartid.home.entity;

/**
 * One spec card. The other card lists and the search results share this shape.
 */
public class SpecInfo {

    private String post_id;

    private String post_title;

    private String thumbnail_image_url;

    /**
     * Used for the D-day count and for the end of the shown period, where its first ten characters
     * appear. It must be non-null and at least ten characters long there.
     */
    private String end_dt;

    /**
     * Shown after "D - " only when the computed D-day is negative. It is shown as received and
     * never compared with the computed value.
     */
    private String dday;

    /**
     * The value "20" hides the D-day badge on the detail screen.
     */
    private String category_id;

    private String display_category_name;

    /**
     * Must be hex digits without "#", since the detail screen adds one before Color.parseColor.
     */
    private String display_category_color;

    private String favorite_yn;

    private String direct_link_yn;

    /**
     * Opened in WebViewActivity by the detail screen's link button.
     */
    private String link_url;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getThumbnail_image_url() {
        return thumbnail_image_url;
    }

    public void setThumbnail_image_url(String thumbnail_image_url) {
        this.thumbnail_image_url = thumbnail_image_url;
    }

    public String getEnd_dt() {
        return end_dt;
    }

    public void setEnd_dt(String end_dt) {
        this.end_dt = end_dt;
    }

    public String getDday() {
        return dday;
    }

    public void setDday(String dday) {
        this.dday = dday;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getDisplay_category_name() {
        return display_category_name;
    }

    public void setDisplay_category_name(String display_category_name) {
        this.display_category_name = display_category_name;
    }

    public String getDisplay_category_color() {
        return display_category_color;
    }

    public void setDisplay_category_color(String display_category_color) {
        this.display_category_color = display_category_color;
    }

    public String getFavorite_yn() {
        return favorite_yn;
    }

    public void setFavorite_yn(String favorite_yn) {
        this.favorite_yn = favorite_yn;
    }

    public String getDirect_link_yn() {
        return direct_link_yn;
    }

    public void setDirect_link_yn(String direct_link_yn) {
        this.direct_link_yn = direct_link_yn;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
