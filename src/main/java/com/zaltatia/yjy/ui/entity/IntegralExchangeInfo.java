/*
 * Adds an IntegralExchangeData under data on top of BaseInfo; data is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class IntegralExchangeInfo extends BaseInfo {
    private IntegralExchangeData data;

    public IntegralExchangeData getData() {
        return data;
    }

    public void setData(IntegralExchangeData data) {
        this.data = data;
    }
}
