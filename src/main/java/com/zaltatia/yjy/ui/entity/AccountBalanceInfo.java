package com.zaltatia.yjy.ui.entity;

/**
 * Wraps AccountBalanceData in a BaseInfo response. The data is null when the server sends none.
 */
public class AccountBalanceInfo extends BaseInfo {
    private AccountBalanceData data;

    public AccountBalanceData getData() {
        return data;
    }
}
