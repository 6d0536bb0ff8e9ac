package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. num is numeric and reads as 0 when missing.
 */
public class MyPackageList {
    private String paytime;
    private String title;
    private String amount;
    private int num;
    private String type;
    private String limittime;

    public String getPaytime() {
        return paytime;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public int getNum() {
        return num;
    }

    public String getType() {
        return type;
    }

    public String getLimittime() {
        return limittime;
    }
}
