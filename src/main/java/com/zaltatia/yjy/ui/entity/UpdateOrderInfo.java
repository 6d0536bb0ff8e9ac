package com.zaltatia.yjy.ui.entity;

/**
 * The response to an order update; data carries the order sn.
 */
public class UpdateOrderInfo extends BaseInfo {
    private CreatOrderData data;

    public CreatOrderData getData() {
        return data;
    }
}
