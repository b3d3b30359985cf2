/*
 * Holds one notification: its title, content and created_at text, plus the post it points to
 * through post_id, post_title, link_url and direct_link_yn. Those four post fields share their
 * names with SpecInfo's. All seven fields are strings stored exactly as given, and each is null
 * until set.
 */
package com.dalbenex.smartid.notification.entity;

public class NotiInfo {

    private String message_title;

    private String message_content;

    /**
     * Kept as received text, and nothing here parses or formats it.
     */
    private String created_at;

    private String post_id;

    private String post_title;

    private String link_url;

    private String direct_link_yn;

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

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

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getDirect_link_yn() {
        return direct_link_yn;
    }

    public void setDirect_link_yn(String direct_link_yn) {
        this.direct_link_yn = direct_link_yn;
    }
}
