package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class AnnouncementList {
    private String title;
    private String url;
    private String intro;
    private String addtime;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIntro() {
        return intro;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getImg() {
        return img;
    }
}
