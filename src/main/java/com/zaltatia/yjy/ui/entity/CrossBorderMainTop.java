/*
 * Holds one entry of the top list with the same six read-only text fields as CrossBorderMainGoods.
 * Because it is a separate type, code that shows both lists needs a path for each.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class CrossBorderMainTop {
    private String title;
    private String price;
    private String agent_price;
    private String img;
    private String gopenid;
    private String goods_url;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getAgent_price() {
        return agent_price;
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
}
