package com.zaltatia.yjy.ui.entity;

/**
 * Wraps ContributionData in a BaseInfo response. The data is null when the server sends none.
 */
public class ContributionInfo extends BaseInfo {
    private ContributionData data;

    public ContributionData getData() {
        return data;
    }
}
