package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class Bill {
    private String order_sn;
    private String type;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getType() {
        return type;
    }
}
