/*
 * Extends BaseInfo with an OrderAddressData payload, null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class OrderAddressInfo extends BaseInfo {
    private OrderAddressData data;

    public OrderAddressData getData() {
        return data;
    }

    public void setData(OrderAddressData data) {
        this.data = data;
    }
}
