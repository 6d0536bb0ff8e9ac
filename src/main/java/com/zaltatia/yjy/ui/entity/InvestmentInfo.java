/*
 * Adds an InvestmentData under data on top of BaseInfo; data is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class InvestmentInfo extends BaseInfo {
    private InvestmentData data;

    public InvestmentData getData() {
        return data;
    }

    public void setData(InvestmentData data) {
        this.data = data;
    }
}
