/*
 * Holds one goods line of an order as parsed from a response: picture, name, spec, quantity,
 * price, an id and a link. It has no setters, so only deserialization fills it.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class Order_goodsInfo {
    private String img;
    private String name;
    private String spec_name;
    /**
     * num and price stay text, so callers must parse them before doing arithmetic and must handle
     * null.
     */
    private String num;
    private String price;
    private String gopenid;
    private String goods_url;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getGopenid() {
        return gopenid;
    }

    public String getGoods_url() {
        return goods_url;
    }
}
