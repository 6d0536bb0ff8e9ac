package com.zaltatia.yjy.ui.entity;

/**
 * Wraps ShopInfo in a BaseInfo response. The data is null when the server sends none.
 */
public class Shop extends BaseInfo {
    private ShopInfo data;

    public ShopInfo getData() {
        return data;
    }
}
