package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class ConsumerData {
    private String status;
    private String limittime;

    public String getStatus() {
        return status;
    }

    public String getLimittime() {
        return limittime;
    }
}
