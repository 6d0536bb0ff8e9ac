/*
 * Adds a GetUrlData under data on top of BaseInfo; data is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class GetUrlInfo extends BaseInfo{
    private GetUrlData data;

    public GetUrlData getData() {
        return data;
    }

    public void setData(GetUrlData data) {
        this.data = data;
    }
}
