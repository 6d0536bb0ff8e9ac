package com.zaltatia.yjy.ui.entity;

/**
 * Wraps UpgradeData in a BaseInfo response. The data is null when the server sends none.
 */
public class UpgradeInfo extends BaseInfo {
    private UpgradeData data;

    public UpgradeData getData() {
        return data;
    }
}
