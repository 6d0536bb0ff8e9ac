package com.zaltatia.yjy.ui.entity;

/**
 * Adds an AddBankData payload to BaseInfo. The data stays null until it is set.
 */
public class AddBankInfo extends BaseInfo {
    private AddBankData data;

    public AddBankData getData() {
        return data;
    }

    public void setData(AddBankData data) {
        this.data = data;
    }
}
