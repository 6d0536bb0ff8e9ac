package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class IntegralExchangeGem {
    private String goods_url;
    private String title;
    private String price;
    private String img;

    public String getGoods_url() {
        return goods_url;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }
}
