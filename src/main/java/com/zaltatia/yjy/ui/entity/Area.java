package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class Area {
    private String aid;
    private String name;
    private String cid;

    public String getAid() {
        return aid;
    }

    public String getName() {
        return name;
    }

    public String getCid() {
        return cid;
    }
}
