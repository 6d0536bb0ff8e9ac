/*
 * Pairs the inherited BaseInfo fields with a CloudBalanceData payload, null until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class CloudBalanceInfo extends BaseInfo {
    private CloudBalanceData data;

    public CloudBalanceData getData() {
        return this.data;
    }

    public void setData(CloudBalanceData data) {
        this.data = data;
    }
}
