package com.zaltatia.yjy.ui.entity;

/**
 * Wraps DepositData in a BaseInfo response. The data is null when the server sends none.
 */
public class DepositInfo extends BaseInfo {
    private DepositData data;

    public DepositData getData() {
        return data;
    }
}
