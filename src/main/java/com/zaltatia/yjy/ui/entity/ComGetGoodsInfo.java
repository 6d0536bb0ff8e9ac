/*
 * Pairs the inherited BaseInfo fields with a ComGetGoodsData payload, null until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class ComGetGoodsInfo extends BaseInfo {
    private ComGetGoodsData data;

    public ComGetGoodsData getData() {
        return data;
    }

    public void setData(ComGetGoodsData data) {
        this.data = data;
    }
}
