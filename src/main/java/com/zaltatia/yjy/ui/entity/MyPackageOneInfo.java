/*
 * Extends BaseInfo with one MyPakageOneData payload, null until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class MyPackageOneInfo extends BaseInfo {
    private MyPakageOneData data;

    public MyPakageOneData getData() {
        return data;
    }

    public void setData(MyPakageOneData data) {
        this.data = data;
    }
}
