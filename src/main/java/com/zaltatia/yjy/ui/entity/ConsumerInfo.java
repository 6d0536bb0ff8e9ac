package com.zaltatia.yjy.ui.entity;

/**
 * Wraps ConsumerData in a BaseInfo response. The data is null when the server sends none.
 */
public class ConsumerInfo extends BaseInfo {
    private ConsumerData data;

    public ConsumerData getData() {
        return data;
    }
}
