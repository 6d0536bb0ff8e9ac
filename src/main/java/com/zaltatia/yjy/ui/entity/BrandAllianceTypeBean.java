package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class BrandAllianceTypeBean {
    private String img;
    private String name;
    private String describe;
    private String id;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getId() {
        return id;
    }
}
