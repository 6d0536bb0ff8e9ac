/*
 * Holds a goods identifier and the text of one comment.
 */
package com.zaltatia.yjy.ui.entity;

public class CommentBean {
    private String gopenid;
    /**
     * Starts as an empty string, so reading content before setContent runs returns text rather
     * than null.
     */
    private String content = "";

    public String getGopenid() {
        return gopenid;
    }

    public void setGopenid(String gopenid) {
        this.gopenid = gopenid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
