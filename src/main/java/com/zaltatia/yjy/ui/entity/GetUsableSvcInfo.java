/*
 * Adds a GetUsableSvcData under data on top of BaseInfo; data is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class GetUsableSvcInfo extends BaseInfo {
    private GetUsableSvcData data;

    public GetUsableSvcData getData() {
        return data;
    }

    public void setData(GetUsableSvcData data) {
        this.data = data;
    }
}
