package com.zaltatia.yjy.ui.entity;

/**
 * Wraps ConfirmOrderData in a BaseInfo response. The data is null when the server sends none.
 */
public class ConfirmOrderInfo extends BaseInfo {
    private ConfirmOrderData data;

    public ConfirmOrderData getData() {
        return data;
    }
}
