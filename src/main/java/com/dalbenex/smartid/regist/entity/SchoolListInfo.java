/*
 * One school entry: an id, a name and a type code, all strings with plain getters and setters.
 */
package com.dalbenex.smartid.regist.entity;

public class SchoolListInfo {

    private String school_id;

    private String school_name;

    /**
     * The type code is kept as text. This class gives its values no meaning and does not check
     * them.
     */
    private String school_type_code;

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

    public String getSchool_type_code() {
        return school_type_code;
    }

    public void setSchool_type_code(String school_type_code) {
        this.school_type_code = school_type_code;
    }
}
