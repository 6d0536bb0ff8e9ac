/*
 * Adds an IntegralDonationDonationData under data on top of BaseInfo; data is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class IntegralDonationInfo extends BaseInfo {
    private IntegralDonationDonationData data;

    public IntegralDonationDonationData getData() {
        return data;
    }

    public void setData(IntegralDonationDonationData data) {
        this.data = data;
    }
}
