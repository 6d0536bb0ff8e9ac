package com.zaltatia.yjy.ui.entity;

/**
 * Wraps BankCard in a BaseInfo response. The data is null until it is set.
 */
public class BankCardInfo extends BaseInfo {
    private BankCard data;

    public BankCard getData() {
        return data;
    }

    public void setData(BankCard data) {
        this.data = data;
    }
}
