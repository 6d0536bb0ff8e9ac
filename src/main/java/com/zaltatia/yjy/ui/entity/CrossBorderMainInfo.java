package com.zaltatia.yjy.ui.entity;

/**
 * Wraps CrossBorderMainData in a BaseInfo response. The data is null when the server sends none.
 */
public class CrossBorderMainInfo extends BaseInfo {
    private CrossBorderMainData data;

    public CrossBorderMainData getData() {
        return data;
    }
}
