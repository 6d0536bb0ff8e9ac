/*
 * Pairs the inherited BaseInfo fields with a CommissionListData payload, null until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class CommissionInfo extends BaseInfo {
    private CommissionListData data;

    public CommissionListData getData() {
        return data;
    }

    public void setData(CommissionListData data) {
        this.data = data;
    }
}
