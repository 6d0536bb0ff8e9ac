/*
 * Pairs the inherited BaseInfo fields with one BrandAgencyMainPageData payload that stays null
 * until setData is called.
 */
package com.zaltatia.yjy.ui.entity;

public class BrandAgencyMainPageInfo extends BaseInfo {
    private BrandAgencyMainPageData data;

    public BrandAgencyMainPageData getData() {
        return data;
    }

    public void setData(BrandAgencyMainPageData data) {
        this.data = data;
    }
}
