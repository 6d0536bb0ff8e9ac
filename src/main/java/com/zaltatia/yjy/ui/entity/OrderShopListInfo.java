package com.zaltatia.yjy.ui.entity;

/**
 * Wraps OrderShopListData in a BaseInfo response. The data is null when the server sends none.
 */
public class OrderShopListInfo extends BaseInfo {
    private OrderShopListData data;

    public OrderShopListData getData() {
        return data;
    }
}
