/*
 * Holds one saved goods entry: image, title, price, integral amounts, sales count, id, and both a
 * goods link and a share link, all read-only text filled by reflection.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class MyLoveBean {
    private String img;
    private String title;
    private String price;
    private String return_integral;
    private String integral;
    private String sales_num;
    private String goods_url;
    private String gopenid;
    /**
     * share_url is kept apart from goods_url, so sharing and opening the goods can point at
     * different addresses.
     */
    private String share_url;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getReturn_integral() {
        return return_integral;
    }

    public String getIntegral() {
        return integral;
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

    public String getShare_url() {
        return share_url;
    }
}
