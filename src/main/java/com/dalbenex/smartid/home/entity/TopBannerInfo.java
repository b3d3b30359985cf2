/*
 * Value object for one top-banner post. It has the same fifteen String fields as PopupInfo,
 * covering ids, title, organizer and advertiser names, times, d-day settings, display category
 * details, thumbnail and link settings. Every accessor is a plain get or set with no parsing or
 * defaults, so each value keeps the text it was given, and every field is null until its setter
 * runs.
 */
package com.dalbenex.smartid.home.entity;

public class TopBannerInfo {


    /** 게시물 아이디 */
    private String post_id;

    /** 게시물 제목 */
    private String post_title;

    /** 주관 단체 */
    private String organizer_name;

    /** 광고 단체 */
    private String advertiser_name;

    /** 시작 시간 */
    private String start_dt;

    /** 종료 시간 */
    private String end_dt;

    /** 디데이 */
    private String dday;


    /** 전달 카테고리 아이디 */
    private String display_category_id;

    /** 전달 카테고리 명 */
    private String display_category_name;

    /** 카테고리 색상 */
    private String display_category_color;

    /** 썸네일 */
    private String thumbnail_image_url;

    /** url 스키마 */
    private String link_url;

    /** 링크 사용 여부 */
    private String link_yn;

    /** 링크 바로가기 사용 여부 */
    private String direct_link_yn;

    /** 디데이 사용 여부 */
    private String dday_yn;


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

    public String getOrganizer_name() {
        return organizer_name;
    }

    public void setOrganizer_name(String organizer_name) {
        this.organizer_name = organizer_name;
    }

    public String getAdvertiser_name() {
        return advertiser_name;
    }

    public void setAdvertiser_name(String advertiser_name) {
        this.advertiser_name = advertiser_name;
    }

    /**
     * start_dt and end_dt are strings, so sorting or comparing them works on the text, not on real
     * times. Any conversion has to happen outside this class.
     */
    public String getStart_dt() {
        return start_dt;
    }

    public void setStart_dt(String start_dt) {
        this.start_dt = start_dt;
    }

    public String getEnd_dt() {
        return end_dt;
    }

    public void setEnd_dt(String end_dt) {
        this.end_dt = end_dt;
    }

    /**
     * dday is stored apart from start_dt and end_dt and from dday_yn. The class never derives it
     * from the dates, so a caller must set it explicitly.
     */
    public String getDday() {
        return dday;
    }

    public void setDday(String dday) {
        this.dday = dday;
    }

    public String getDisplay_category_id() {
        return display_category_id;
    }

    public void setDisplay_category_id(String display_category_id) {
        this.display_category_id = display_category_id;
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

    public String getThumbnail_image_url() {
        return thumbnail_image_url;
    }

    public void setThumbnail_image_url(String thumbnail_image_url) {
        this.thumbnail_image_url = thumbnail_image_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    /**
     * link_yn and direct_link_yn are independent flag strings, and link_url is kept whatever
     * either flag says. Setting one of them leaves the other two untouched.
     */
    public String getLink_yn() {
        return link_yn;
    }

    public void setLink_yn(String link_yn) {
        this.link_yn = link_yn;
    }

    public String getDirect_link_yn() {
        return direct_link_yn;
    }

    public void setDirect_link_yn(String direct_link_yn) {
        this.direct_link_yn = direct_link_yn;
    }

    /**
     * dday_yn is held as a String, not a boolean, and no code here reads it to decide whether dday
     * is used.
     */
    public String getDday_yn() {
        return dday_yn;
    }

    public void setDday_yn(String dday_yn) {
        this.dday_yn = dday_yn;
    }
}
