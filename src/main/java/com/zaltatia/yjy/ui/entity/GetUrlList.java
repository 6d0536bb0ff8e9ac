package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class GetUrlList {
    private String url;
    private String img;
    private String height;
    private String width;
    private String name;

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public String getName() {
        return name;
    }
}
