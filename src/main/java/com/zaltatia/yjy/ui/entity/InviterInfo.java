/*
 * Adds an InviterData under data on top of BaseInfo; data is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class InviterInfo extends BaseInfo {
    private InviterData data;

    public InviterData getData() {
        return data;
    }

    public void setData(InviterData data) {
        this.data = data;
    }
}
