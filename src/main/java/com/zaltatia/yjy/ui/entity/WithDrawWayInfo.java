package com.zaltatia.yjy.ui.entity;

/**
 * Wraps WithDrawWayData in a BaseInfo response. The data is null when the server sends none.
 */
public class WithDrawWayInfo extends BaseInfo {
    private WithDrawWayData data;

    public WithDrawWayData getData() {
        return data;
    }
}
