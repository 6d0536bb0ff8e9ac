package com.zaltatia.yjy.ui.entity;

/**
 * The value is a String, null when the key is missing.
 */
public class SupplyShopBean {
    private String name;

    public String getName() {
        return name;
    }
}
