/*
 * Pairs the inherited BaseInfo fields with a BrandSupplyData payload, null until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class BrandSupplyInfo extends BaseInfo {
    private BrandSupplyData data;

    public BrandSupplyData getData() {
        return data;
    }

    public void setData(BrandSupplyData data) {
        this.data = data;
    }
}
