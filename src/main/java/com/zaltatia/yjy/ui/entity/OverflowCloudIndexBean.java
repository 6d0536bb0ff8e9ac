/*
 * Extends BaseInfo with one OverflowCloudIndexData payload that stays null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class OverflowCloudIndexBean extends BaseInfo {

    private OverflowCloudIndexData data;

    public OverflowCloudIndexData getData() {
        return data;
    }

    public void setData(OverflowCloudIndexData data) {
        this.data = data;
    }
}
