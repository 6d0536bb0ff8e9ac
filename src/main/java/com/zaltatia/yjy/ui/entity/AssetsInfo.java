/*
 * Adds an AssetsData payload to BaseInfo; null until setData stores one.
 */
package com.zaltatia.yjy.ui.entity;

public class AssetsInfo extends BaseInfo {
    private AssetsData data;

    public AssetsData getData() {
        return data;
    }

    public void setData(AssetsData data) {
        this.data = data;
    }
}
