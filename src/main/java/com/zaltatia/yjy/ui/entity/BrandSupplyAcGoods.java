package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class BrandSupplyAcGoods {
    private String url;
    private String img_thumb;
    private String price;
    private String integral;

    public String getUrl() {
        return url;
    }

    public String getImg_thumb() {
        return img_thumb;
    }

    public String getPrice() {
        return price;
    }

    public String getIntegral() {
        return integral;
    }
}
