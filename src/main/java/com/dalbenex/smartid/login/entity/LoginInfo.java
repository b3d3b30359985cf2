/*
 * Holds one user's account data: two ids, email, names, gender, two years, school, major, a
 * profile image URL and message_yn. All thirteen fields are strings, the years included, and each
 * getter returns exactly what its setter stored, or null if it was never set. Nothing here checks
 * the values or keeps related fields consistent.
 */
package com.dalbenex.smartid.login.entity;

public class LoginInfo {

    /**
     * user_id and user_uid are separate values. LogoutInputParam takes a user_id, while
     * ChangePasswordInputParam takes a user_uid, so use the one each request names.
     */
    private String user_id;

    private String user_uid;

    private String email;

    private String user_name;

    private String nickname;

    private String gender;

    /**
     * Kept as a string, as is entrance_year, so any year arithmetic must parse it first and handle
     * a null or non-numeric value.
     */
    private String birth_year;

    private String entrance_year;

    /**
     * school_id and school_name are set separately, so nothing here keeps them matching.
     */
    private String school_id;

    private String school_name;

    private String major_name;

    /**
     * Stored as given, and nothing here checks that it is a URL.
     */
    private String profile_image_url;

    private String message_yn;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth_year() {
        return birth_year;
    }

    public void setBirth_year(String birth_year) {
        this.birth_year = birth_year;
    }

    public String getEntrance_year() {
        return entrance_year;
    }

    public void setEntrance_year(String entrance_year) {
        this.entrance_year = entrance_year;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getMajor_name() {
        return major_name;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public String getMessage_yn() {
        return message_yn;
    }

    public void setMessage_yn(String message_yn) {
        this.message_yn = message_yn;
    }
}
