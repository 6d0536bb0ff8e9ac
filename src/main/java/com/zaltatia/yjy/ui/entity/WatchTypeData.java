package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class WatchTypeData {
    private String status;
    private String name;
    private String mac;

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}
