/*
 * Extends BaseInfo with an OrderIntegralData payload that is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class OrderIntegralInfo extends BaseInfo {
    private OrderIntegralData data;

    public OrderIntegralData getData() {
        return data;
    }


    public void setData(OrderIntegralData data) {
        this.data = data;
    }

}
