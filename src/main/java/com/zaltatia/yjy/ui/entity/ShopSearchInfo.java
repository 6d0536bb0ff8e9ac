package com.zaltatia.yjy.ui.entity;

/**
 * Wraps ShopSearchData in a BaseInfo response. The data is null when the server sends none.
 */
public class ShopSearchInfo extends BaseInfo {
    private ShopSearchData data;

    public ShopSearchData getData() {
        return data;
    }
}
