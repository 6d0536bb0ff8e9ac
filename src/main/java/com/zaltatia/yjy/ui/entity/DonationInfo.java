package com.zaltatia.yjy.ui.entity;

/**
 * Wraps DonationData in a BaseInfo response. The data is null when the server sends none.
 */
public class DonationInfo extends BaseInfo {
    private DonationData data;

    public DonationData getData() {
        return data;
    }
}
