/*
 * Extends BaseInfo with one MyShopGoodsData payload, null until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class MyShopGoodsInfo extends BaseInfo {

    private MyShopGoodsData data;

    public MyShopGoodsData getData() {
        return data;
    }

    public void setData(MyShopGoodsData data) {
        this.data = data;
    }
}
