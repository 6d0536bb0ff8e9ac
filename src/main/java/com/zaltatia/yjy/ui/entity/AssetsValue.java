package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class AssetsValue {
    private String name;
    private String svi;
    private String type;
    private String addtime;

    public String getName() {
        return name;
    }

    public String getSvi() {
        return svi;
    }

    public String getType() {
        return type;
    }

    public String getAddtime() {
        return addtime;
    }
}
