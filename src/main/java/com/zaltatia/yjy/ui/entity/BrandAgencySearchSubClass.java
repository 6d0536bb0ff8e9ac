package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class BrandAgencySearchSubClass {
    private String gcopenid;
    private String name;
    private String img;

    public String getGcopenid() {
        return gcopenid;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
