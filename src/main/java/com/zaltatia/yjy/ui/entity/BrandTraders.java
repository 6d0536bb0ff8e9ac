package com.zaltatia.yjy.ui.entity;

/**
 * The value is a String, null when the key is missing.
 */
public class BrandTraders {
    private String wapurl;

    public String getWapurl() {
        return wapurl;
    }
}
