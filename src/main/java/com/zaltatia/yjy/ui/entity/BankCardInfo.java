package com.zaltatia.yjy.ui.entity;

/**
 * Wraps BankCardData in a BaseInfo response. The data is null until it is set.
 */
public class BankCardInfo extends BaseInfo {
    private BankCardData data;

    public BankCardData getData() {
        return data;
    }

    public void setData(BankCardData data) {
        this.data = data;
    }
}
