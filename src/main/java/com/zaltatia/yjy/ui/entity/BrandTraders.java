package com.zaltatia.yjy.ui.entity;

/**
 * The value is a String, null when the key is missing.
 */
public class BrandTraders {
    private String wapurl;
    private String name;
    private String logo;

    public String getWapurl() {
        return wapurl;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
