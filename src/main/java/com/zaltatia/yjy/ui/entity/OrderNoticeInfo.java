/*
 * Extends BaseInfo with an OrderNoticeData payload, null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class OrderNoticeInfo extends BaseInfo {
    private OrderNoticeData data;

    public OrderNoticeData getData() {
        return data;
    }

    public void setData(OrderNoticeData data) {
        this.data = data;
    }
}
