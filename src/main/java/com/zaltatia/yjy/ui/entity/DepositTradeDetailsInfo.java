package com.zaltatia.yjy.ui.entity;

/**
 * Wraps DepositTradeDetailsData in a BaseInfo response. The data is null when the server sends none.
 */
public class DepositTradeDetailsInfo extends BaseInfo {
    private DepositTradeDetailsData data;

    public DepositTradeDetailsData getData() {
        return data;
    }
}
