/*
 * Adds a start date and an organizer name to SpecInfo. SpecDetailActivity shows the first ten
 * characters of start_dt, or no start at all when it is null.
 */
package com.dalbenex.smartid.home.entity;

public class SpecDetailInfo extends SpecInfo {

    private String start_dt;

    private String organizer_name;

    public String getStart_dt() {
        return start_dt;
    }

    public void setStart_dt(String start_dt) {
        this.start_dt = start_dt;
    }

    public String getOrganizer_name() {
        return organizer_name;
    }

    public void setOrganizer_name(String organizer_name) {
        this.organizer_name = organizer_name;
    }
}
