package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class City {
    private String cid;
    private String name;
    private String pid;

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }
}
