/*
 * Extends BaseInfo with a MyMicroShopSaleData payload, null until setData stores one.
 */
package com.zaltatia.yjy.ui.entity;

public class MyMicroShopSaleInfo extends BaseInfo {

    private MyMicroShopSaleData data;

    public MyMicroShopSaleData getData() {
        return data;
    }

    public void setData(MyMicroShopSaleData data) {
        this.data = data;
    }
}
