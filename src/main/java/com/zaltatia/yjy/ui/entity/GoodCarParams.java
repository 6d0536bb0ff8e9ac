package com.zaltatia.yjy.ui.entity;

/**
 * One goods line sent when adding to the cart: the product id and the count, both text.
 */
public class GoodCarParams {
    private String gpopenid;
    private String num;

    public void setGpopenid(String gpopenid) {
        this.gpopenid = gpopenid;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
