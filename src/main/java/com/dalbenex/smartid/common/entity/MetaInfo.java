/*
 * Carries two response metadata strings, a total count kept as text and a source link, each with a
 * plain getter and setter. Neither is parsed or checked here, and both start null.
 */
package com.dalbenex.smartid.common.entity;

public class MetaInfo {
    private String total; /* 전체 데이터 개수 */
    private String source_url; /* 출처링크 */

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getTotal() {
        return total;
    }
    public void setTotal(String total) {
        this.total = total;
    }

}
