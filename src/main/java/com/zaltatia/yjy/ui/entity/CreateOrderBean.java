package com.zaltatia.yjy.ui.entity;

/**
 * The value is a String, null when the key is missing.
 */
public class CreateOrderBean {
    private String order_sn;

    public String getOrder_sn() {
        return order_sn;
    }
}
