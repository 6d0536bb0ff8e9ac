/*
 * Adds a BandCardListData payload to BaseInfo; the data stays null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class BankCardListInfo extends BaseInfo {
    private BandCardListData data;

    public BandCardListData getData() {
        return data;
    }

    public void setData(BandCardListData data) {
        this.data = data;
    }
}
