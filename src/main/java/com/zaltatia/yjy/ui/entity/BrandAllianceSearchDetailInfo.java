/*
 * Pairs the inherited BaseInfo fields with a BrandAllianceSearchDetailData payload of shop
 * results, null until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class BrandAllianceSearchDetailInfo extends BaseInfo {
    private BrandAllianceSearchDetailData data;

    public BrandAllianceSearchDetailData getData() {
        return data;
    }

    public void setData(BrandAllianceSearchDetailData data) {
        this.data = data;
    }
}
