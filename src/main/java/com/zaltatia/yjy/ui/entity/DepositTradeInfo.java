package com.zaltatia.yjy.ui.entity;

/**
 * Wraps DepositTradeData in a BaseInfo response. The data is null when the server sends none.
 */
public class DepositTradeInfo extends BaseInfo {
    private DepositTradeData data;

    public DepositTradeData getData() {
        return data;
    }
}
