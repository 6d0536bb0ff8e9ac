/*
 * Holds one goods entry with a title, image, two links, price, agent price, two integral amounts
 * and its id; every field is read-only text filled by reflection.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class GuohuoList {
    private String title;
    private String img;
    /**
     * Two links are kept, web_goods_url and goods_url; nothing here chooses between them, so the
     * caller does.
     */
    private String web_goods_url;
    private String price;
    private String goods_url;
    private String gopenid;
    private String return_integral;
    private String integral;
    private String agent_price;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getWeb_goods_url() {
        return web_goods_url;
    }

    public String getPrice() {
        return price;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public String getGopenid() {
        return gopenid;
    }

    public String getReturn_integral() {
        return return_integral;
    }

    public String getIntegral() {
        return integral;
    }

    public String getAgent_price() {
        return agent_price;
    }
}
