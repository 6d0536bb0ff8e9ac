/*
 * Adds an AssetsTypeData payload to BaseInfo; the data stays null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class AssetsTypeInfo extends BaseInfo {
    private AssetsTypeData data;

    public AssetsTypeData getData() {
        return data;
    }

    public void setData(AssetsTypeData data) {
        this.data = data;
    }
}
