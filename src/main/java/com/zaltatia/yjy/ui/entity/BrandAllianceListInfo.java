/*
 * Pairs the inherited BaseInfo fields with a BrandAllianceListData payload, null until setData
 * runs.
 */
package com.zaltatia.yjy.ui.entity;

public class BrandAllianceListInfo extends BaseInfo {
    private BrandAllianceListData data;

    public BrandAllianceListData getData() {
        return data;
    }

    public void setData(BrandAllianceListData data) {
        this.data = data;
    }
}
