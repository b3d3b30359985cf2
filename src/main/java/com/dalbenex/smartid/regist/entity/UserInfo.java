/*
 * Flat record of seventeen string fields, each with a getter and a setter. Every value is text,
 * including the years, the ids and logon_state, and none is checked. The object can therefore be
 * filled one column at a time from any source, and any field not set stays null.
 */
package com.dalbenex.smartid.regist.entity;

/**
 * The signed-in user as kept in the local user_info table.
 */
public class UserInfo {

    /**
     * id and uid are two separate identifiers kept side by side; setting one never changes the
     * other.
     */
    private String id;

    private String uid;

    /**
     * Stored apart from uid, so the same user can be paired with a different device value without
     * touching the user ids.
     */
    private String device_uid;

    private String email;

    private String password;

    private String name;

    private String nickname;

    private String gender;

    private String birth_year;

    private String entrance_year;

    /**
     * school_id and school_name are stored independently, so nothing keeps the name in step when
     * the id changes.
     */
    private String school_id;

    private String school_name;

    /**
     * Only the major's name is kept here, with no major id, whereas JoinInputParam carries
     * major_id instead.
     */
    private String major_name;

    /**
     * A single String here, whereas JoinInputParam holds a list of DutyIdInfo. Turning that list
     * into this text and back is not done in this class.
     */
    private String duties;

    private String profile_image_url;

    private String connect_id;

    /**
     * Kept as text rather than a boolean; this class attaches no meaning to its values.
     */
    private String logon_state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDevice_uid() {
        return device_uid;
    }

    public void setDevice_uid(String device_uid) {
        this.device_uid = device_uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDuties() {
        return duties;
    }

    public void setDuties(String duties) {
        this.duties = duties;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public String getConnect_id() {
        return connect_id;
    }

    public void setConnect_id(String connect_id) {
        this.connect_id = connect_id;
    }

    public String getLogon_state() {
        return logon_state;
    }

    public void setLogon_state(String logon_state) {
        this.logon_state = logon_state;
    }
}
