/*
 * Adds a GuohuoData under data on top of BaseInfo; data is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class GuohuoInfo extends BaseInfo {
    private GuohuoData data;

    public GuohuoData getData() {
        return data;
    }

    public void setData(GuohuoData data) {
        this.data = data;
    }
}
