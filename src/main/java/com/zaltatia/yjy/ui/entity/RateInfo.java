package com.zaltatia.yjy.ui.entity;

/**
 * Wraps RateData in a BaseInfo response. The data is null when the server sends none.
 */
public class RateInfo extends BaseInfo {
    private RateData data;

    public RateData getData() {
        return data;
    }
}
