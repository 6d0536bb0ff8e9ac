/*
 * Holds one goods card listed under a main-page preferential position or district: title, price,
 * sales count, image, id, link and integral, all read-only text.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class NewMainPreferentialGoods {
    private String title;
    private String price;
    private String sales_num;
    private String img;
    private String gopenid;
    private String goods_url;
    /**
     * integral is text, so it must be parsed before any sum.
     */
    private String integral;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getSales_num() {
        return sales_num;
    }

    public String getImg() {
        return img;
    }

    public String getGopenid() {
        return gopenid;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public String getIntegral() {
        return integral;
    }
}
