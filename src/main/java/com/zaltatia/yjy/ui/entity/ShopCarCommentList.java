package com.zaltatia.yjy.ui.entity;

/**
 * The message sent with one shop of an order, keyed by its shop id.
 */
public class ShopCarCommentList {
    private String shop_id;
    private String message;

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
