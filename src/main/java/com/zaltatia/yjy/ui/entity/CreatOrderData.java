package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class CreatOrderData {
    private String sn;
    private String type;
    private String money;

    public String getSn() {
        return sn;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }
}
