package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class BrandAllianceShopGoodsListBean {
    private String goods_url;
    private String gopenid;
    private String img;
    private String price;

    public String getGoods_url() {
        return goods_url;
    }

    public String getGopenid() {
        return gopenid;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }
}
