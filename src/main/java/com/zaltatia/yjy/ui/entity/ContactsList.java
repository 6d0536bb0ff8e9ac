package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class ContactsList {
    private String geth_addr;
    private String name;
    private String mobile;
    private String remark;
    private String id;

    public String getGeth_addr() {
        return geth_addr;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRemark() {
        return remark;
    }

    public String getId() {
        return id;
    }
}
