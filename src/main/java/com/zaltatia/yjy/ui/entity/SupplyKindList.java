package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class SupplyKindList {
    private String name;
    private String desc;
    private String img;
    private String gcopenid;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getGcopenid() {
        return gcopenid;
    }
}
