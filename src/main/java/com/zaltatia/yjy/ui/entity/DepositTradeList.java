package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class DepositTradeList {
    private String address;
    private String addtime;
    private String svi;
    private String type;
    private String id;

    public String getAddress() {
        return address;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getSvi() {
        return svi;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
