/*
 * Holds one entry of the initialization response as three strings: a maximum version, a minimum
 * version and a connection id, each read and written through plain getters and setters with no
 * checks.
 */
package com.dalbenex.smartid.intro.entity;

public class InitInfo {
    private String max_version; // 최상위 버전
    private String min_version; // 최하위 버전
    private String connect_id; // 고유 번호

    public String getMax_version() {
        return max_version;
    }

    public void setMax_version(String max_version) {
        this.max_version = max_version;
    }

    public String getMin_version() {
        return min_version;
    }

    public void setMin_version(String min_version) {
        this.min_version = min_version;
    }

    public String getConnect_id() {
        return connect_id;
    }

    public void setConnect_id(String connect_id) {
        this.connect_id = connect_id;
    }

}
