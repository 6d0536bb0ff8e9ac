package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class CloudBalanceBean {
    private String svc;
    private String addtime;
    private String type_desc;
    private String type;

    public String getSvc() {
        return svc;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getType_desc() {
        return type_desc;
    }

    public String getType() {
        return type;
    }
}
