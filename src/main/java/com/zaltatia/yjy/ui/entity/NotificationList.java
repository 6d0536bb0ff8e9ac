package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class NotificationList {
    private String url;
    private String title;
    private String intro;
    private String addtime;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getAddtime() {
        return addtime;
    }
}
