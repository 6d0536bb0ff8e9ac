/*
 * Pairs the inherited BaseInfo fields with a BuyBackData payload, null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class BuyBackInfo extends BaseInfo {
    private BuyBackData data;

    public BuyBackData getData() {
        return data;
    }

    public void setData(BuyBackData data) {
        this.data = data;
    }
}
