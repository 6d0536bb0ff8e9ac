/*
 * Adds an IntegralBillData under data on top of BaseInfo; data is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class IntegralBillInfo extends BaseInfo {
    private IntegralBillData data;

    public IntegralBillData getData() {
        return data;
    }

    public void setData(IntegralBillData data) {
        this.data = data;
    }
}
