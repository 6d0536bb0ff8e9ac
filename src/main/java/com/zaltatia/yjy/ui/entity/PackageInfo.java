/*
 * Extends BaseInfo with one PackageData field, read and written through a getter and setter.
 */
package com.zaltatia.yjy.ui.entity;

public class PackageInfo extends BaseInfo {
    public PackageData getData() {
        return data;
    }

    public void setData(PackageData data) {
        this.data = data;
    }

    private PackageData data;

}
