package com.zaltatia.yjy.ui.entity;

/**
 * Wraps ExploDonationData in a BaseInfo response. The data is null when the server sends none.
 */
public class ExploDonationInfo extends BaseInfo {
    private ExploDonationData data;

    public ExploDonationData getData() {
        return data;
    }
}
