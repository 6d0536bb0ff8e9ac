/*
 * Adds an IntegralUserData under data on top of BaseInfo; data is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class IntegralUserInfo extends BaseInfo {
    private IntegralUserData data;

    public IntegralUserData getData() {
        return data;
    }

    public void setData(IntegralUserData data) {
        this.data = data;
    }
}
