/*
 * Pairs the inherited BaseInfo fields with a BrandStreetData payload, null until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class BrandStreetInfo extends BaseInfo {
    private BrandStreetData data;

    public BrandStreetData getData() {
        return data;
    }

    public void setData(BrandStreetData data) {
        this.data = data;
    }
}
