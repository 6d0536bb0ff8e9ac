package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class ShopSaleBean {
    private String name;
    private String addtime;
    private String saler_price;
    private String status;

    public String getName() {
        return name;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getSaler_price() {
        return saler_price;
    }

    public String getStatus() {
        return status;
    }
}
