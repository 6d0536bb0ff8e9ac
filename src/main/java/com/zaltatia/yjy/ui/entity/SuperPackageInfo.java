/*
 * Adds a SuperPackageData payload to what BaseInfo holds; data stays null until setData is called.
 */
package com.zaltatia.yjy.ui.entity;

public class SuperPackageInfo extends BaseInfo {
    private SuperPackageData data;

    public SuperPackageData getData() {
        return data;
    }

    public void setData(SuperPackageData data) {
        this.data = data;
    }
}
