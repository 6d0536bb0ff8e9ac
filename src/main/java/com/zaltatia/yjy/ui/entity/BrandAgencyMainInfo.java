/*
 * Pairs the inherited BaseInfo fields with one BrandAgencyMainData payload, which stays null until
 * setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class BrandAgencyMainInfo extends BaseInfo {
    private BrandAgencyMainData data;

    public BrandAgencyMainData getData() {
        return data;
    }

    public void setData(BrandAgencyMainData data) {
        this.data = data;
    }
}
