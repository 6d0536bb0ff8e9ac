/*
 * Holds one goods entry from a server reply, with thumbnail, title, prices, sales count, link and
 * id; it has no setters, so only reflection fills the fields.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class Goods {
    private String img_thumb;
    private String title;
    /**
     * Prices and counts stay text here, so a caller must parse them and must treat null apart from
     * a zero.
     */
    private String team_price;
    private String sales_num;
    private String goods_url;
    private String gopenid;
    private String name;
    private String num;
    private String price;

    public String getImg_thumb() {
        return img_thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getTeam_price() {
        return team_price;
    }

    public String getSales_num() {
        return sales_num;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public String getGopenid() {
        return gopenid;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }
}
