package com.zaltatia.yjy.ui.entity;

/**
 * Wraps CreatOrderData in a BaseInfo response. The data is null when the server sends none.
 */
public class CreatOrderInfo extends BaseInfo {
    private CreatOrderData data;

    public CreatOrderData getData() {
        return data;
    }
}
