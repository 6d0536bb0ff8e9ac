/*
 * Adds a MainBrandAllianceGoodsData payload to what BaseInfo holds; getData is null until setData
 * runs.
 */
package com.zaltatia.yjy.ui.entity;

public class MainBrandAllianceGoodsInfo  extends BaseInfo{
 private MainBrandAllianceGoodsData data;

    public MainBrandAllianceGoodsData getData() {
        return data;
    }

    public void setData(MainBrandAllianceGoodsData data) {
        this.data = data;
    }
}
