package com.zaltatia.yjy.ui.entity;

/**
 * Adds a BankCard payload to BaseInfo. The data stays null until it is set.
 */
public class AddBankInfo extends BaseInfo {
    private BankCard data;

    public BankCard getData() {
        return data;
    }

    public void setData(BankCard data) {
        this.data = data;
    }
}
