package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class ShopBean {
    private String name;
    private String hostimg;
    private String umopenid;
    private String hostlogo;

    public String getName() {
        return name;
    }

    public String getHostimg() {
        return hostimg;
    }

    public String getUmopenid() {
        return umopenid;
    }

    public String getHostlogo() {
        return hostlogo;
    }
}
