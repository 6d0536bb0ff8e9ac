package com.zaltatia.yjy.ui.entity;

/**
 * Wraps MyBrandTradersData in a BaseInfo response. The data is null when the server sends none.
 */
public class MyBrandTradersInfo extends BaseInfo {
    private MyBrandTradersData data;

    public MyBrandTradersData getData() {
        return data;
    }
}
