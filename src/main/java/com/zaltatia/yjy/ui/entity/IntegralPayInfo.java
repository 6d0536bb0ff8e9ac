/*
 * Adds an IntegralPayData under data on top of BaseInfo; data is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class IntegralPayInfo extends BaseInfo {
    private IntegralPayData data;

    public IntegralPayData getData() {
        return data;
    }

    public void setData(IntegralPayData data) {
        this.data = data;
    }
}
