/*
 * Adds an AfterSaleData payload to BaseInfo; the data stays null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class AfterSaleInfo extends BaseInfo {
    private AfterSaleData data;

    public AfterSaleData getData() {
        return data;
    }

    public void setData(AfterSaleData data) {
        this.data = data;
    }
}
