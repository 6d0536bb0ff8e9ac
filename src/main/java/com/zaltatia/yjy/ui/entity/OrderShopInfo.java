package com.zaltatia.yjy.ui.entity;

/**
 * Wraps OrderShopData in a BaseInfo response. The data is null when the server sends none.
 */
public class OrderShopInfo extends BaseInfo {
    private OrderShopData data;

    public OrderShopData getData() {
        return data;
    }
}
