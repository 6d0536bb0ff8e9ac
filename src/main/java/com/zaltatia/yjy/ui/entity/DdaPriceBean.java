package com.zaltatia.yjy.ui.entity;

/**
 * The value is a String, null when the key is missing.
 */
public class DdaPriceBean {
    private String dda_price;

    public String getDda_price() {
        return dda_price;
    }
}
