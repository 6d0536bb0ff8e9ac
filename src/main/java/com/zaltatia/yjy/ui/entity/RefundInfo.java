package com.zaltatia.yjy.ui.entity;

/**
 * Wraps RefundData in a BaseInfo response. The data is null when the server sends none.
 */
public class RefundInfo extends BaseInfo {
    private RefundData data;

    public RefundData getData() {
        return data;
    }
}
