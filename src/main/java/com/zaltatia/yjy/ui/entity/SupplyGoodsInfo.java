/*
 * Adds a SupplyGoodsData payload to what BaseInfo holds; data stays null until setData is called.
 */
package com.zaltatia.yjy.ui.entity;

public class SupplyGoodsInfo extends BaseInfo {
private SupplyGoodsData data;

    public SupplyGoodsData getData() {
        return data;
    }

    public void setData(SupplyGoodsData data) {
        this.data = data;
    }
}
