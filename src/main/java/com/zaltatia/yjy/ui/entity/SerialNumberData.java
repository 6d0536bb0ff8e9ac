package com.zaltatia.yjy.ui.entity;

/**
 * The value is a String, null when the key is missing.
 */
public class SerialNumberData {
    private String tn;

    public String getTn() {
        return tn;
    }
}
