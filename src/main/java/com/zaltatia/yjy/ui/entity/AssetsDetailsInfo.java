/*
 * Adds an AssetsDetailsData payload to BaseInfo; the data stays null until setData is called.
 */
package com.zaltatia.yjy.ui.entity;

public class AssetsDetailsInfo extends BaseInfo {
    private AssetsDetailsData data;

    public AssetsDetailsData getData() {
        return data;
    }

    public void setData(AssetsDetailsData data) {
        this.data = data;
    }
}
