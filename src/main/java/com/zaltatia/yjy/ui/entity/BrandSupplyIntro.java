package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class BrandSupplyIntro {
    private String img;
    private String name;
    private String desc;
    private String gcopenid;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getGcopenid() {
        return gcopenid;
    }
}
