/*
 * Extends BaseInfo with one MyPackageData payload, read through getData.
 */
package com.zaltatia.yjy.ui.entity;

public class MyPackageInfo extends BaseInfo {

    private MyPackageData data;

    public MyPackageData getData() {
        return data;
    }

    public void setData(MyPackageData data) {
        this.data = data;
    }
}
