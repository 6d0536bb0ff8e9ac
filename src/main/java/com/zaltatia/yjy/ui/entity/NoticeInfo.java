package com.zaltatia.yjy.ui.entity;

/**
 * A notice shown on the main page. show says whether to show it.
 */
public class NoticeInfo {
    private String type;
    private String content;
    private String show;
    private String url;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }
}
