package com.zaltatia.yjy.ui.entity;

/**
 * Wraps DiggerData in a BaseInfo response. The data is null when the server sends none.
 */
public class DiggerInfo extends BaseInfo {
    private DiggerData data;

    public DiggerData getData() {
        return data;
    }
}
