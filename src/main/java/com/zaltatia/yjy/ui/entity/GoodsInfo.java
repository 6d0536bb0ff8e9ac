package com.zaltatia.yjy.ui.entity;

/**
 * Wraps GoodsData in a BaseInfo response. The data is null when the server sends none.
 */
public class GoodsInfo extends BaseInfo {
    private GoodsData data;

    public GoodsData getData() {
        return data;
    }
}
