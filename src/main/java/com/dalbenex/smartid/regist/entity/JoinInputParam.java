/*
 * Collects the values for creating an account as plain fields set one by one: email, password,
 * profile details, school and major ids, a message setting and a list of DutyIdInfo. Nothing here
 * validates or requires any field, so any value left unset stays null.
 */
package com.dalbenex.smartid.regist.entity;

import java.util.ArrayList;

/**
 * The join request body: Gson writes these field names as the JSON keys.
 */
public class JoinInputParam {

    private String email;

    private String password;

    private String user_name;

    private String gender;

    /**
     * Years are kept as text rather than numbers, so a value such as "2001" is carried exactly as
     * the caller wrote it.
     */
    private String birth_year;

    private String entrance_year;

    /**
     * Holds DutyIdInfo entries, a different type from the DutyInfo tree. The setter keeps the
     * caller's list itself, so later edits to that list change this field too.
     */
    private ArrayList<DutyIdInfo> duties;

    private String school_id;

    private String major_id;

    /**
     * Kept as free text; nothing here limits it to particular values.
     */
    private String message_yn;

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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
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

    public ArrayList<DutyIdInfo> getDuties() {
        return duties;
    }

    public void setDuties(ArrayList<DutyIdInfo> duties) {
        this.duties = duties;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getMajor_id() {
        return major_id;
    }

    public void setMajor_id(String major_id) {
        this.major_id = major_id;
    }

    public String getMessage_yn() {
        return message_yn;
    }

    public void setMessage_yn(String message_yn) {
        this.message_yn = message_yn;
    }
}
