/*
 * Pairs the inherited BaseInfo fields with a BrandAllianceData payload, which stays null until
 * setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class BrandAllianceInfo extends BaseInfo {
    private BrandAllianceData data;

    public BrandAllianceData getData() {
        return data;
    }

    public void setData(BrandAllianceData data) {
        this.data = data;
    }
}
