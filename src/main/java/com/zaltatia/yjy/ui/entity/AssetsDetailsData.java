package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class AssetsDetailsData {
    private String addtime;
    private String total;
    private String num;
    private String svi;

    public String getAddtime() {
        return addtime;
    }

    public String getTotal() {
        return total;
    }

    public String getNum() {
        return num;
    }

    public String getSvi() {
        return svi;
    }
}
