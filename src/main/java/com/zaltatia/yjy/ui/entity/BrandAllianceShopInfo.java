/*
 * Pairs the inherited BaseInfo fields with a BrandAllianceShopData payload, null until setData
 * runs.
 */
package com.zaltatia.yjy.ui.entity;

public class BrandAllianceShopInfo extends BaseInfo {
    private BrandAllianceShopData data;

    public BrandAllianceShopData getData() {
        return data;
    }

    public void setData(BrandAllianceShopData data) {
        this.data = data;
    }
}
