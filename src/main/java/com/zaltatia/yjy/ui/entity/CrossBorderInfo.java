package com.zaltatia.yjy.ui.entity;

/**
 * Wraps CrossBorderData in a BaseInfo response. The data is null when the server sends none.
 */
public class CrossBorderInfo extends BaseInfo {
    private CrossBorderData data;

    public CrossBorderData getData() {
        return data;
    }
}
