/*
 * Pairs the inherited BaseInfo fields with a BrandAgencySearchData payload, null until setData is
 * called.
 */
package com.zaltatia.yjy.ui.entity;

public class BrandAgencySearchInfo extends BaseInfo {
    private BrandAgencySearchData data;

    public BrandAgencySearchData getData() {
        return data;
    }

    public void setData(BrandAgencySearchData data) {
        this.data = data;
    }
}
