/*
 * Adds an ImgCodeData under data on top of BaseInfo; data is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class ImgCodeInfo extends BaseInfo {
    private ImgCodeData data;

    public ImgCodeData getData() {
        return data;
    }

    public void setData(ImgCodeData data) {
        this.data = data;
    }
}
