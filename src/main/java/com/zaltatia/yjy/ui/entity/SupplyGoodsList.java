/*
 * One goods card of a supply listing: title, price, points, comment and sales counts, image and
 * link, all read-only after parsing.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class SupplyGoodsList {
    private String title;
    /**
     * price, integral and the counts are text and must be parsed before comparing or summing. As
     * strings, "9" sorts after "10".
     */
    private String price;
    private String integral;
    private String comment_num;
    private String sales_num;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getIntegral() {
        return integral;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getSales_num() {
        return sales_num;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
