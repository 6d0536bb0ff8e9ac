/*
 * Pairs the inherited BaseInfo fields with a ComGoodsData payload, null until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class ComGoodsInfo extends BaseInfo {
    private ComGoodsData data;

    public ComGoodsData getData() {
        return data;
    }

    public void setData(ComGoodsData data) {
        this.data = data;
    }
}
