package com.zaltatia.yjy.ui.entity;

/**
 * Wraps ShopServiceModelData in a BaseInfo response. The data is null when the server sends none.
 */
public class ShopServiceModelInfo extends BaseInfo {
    private ShopServiceModelData data;

    public ShopServiceModelData getData() {
        return data;
    }
}
