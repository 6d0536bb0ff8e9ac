/*
 * Adds a BillTypeData payload to BaseInfo; the data stays null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class BillTypeInfo extends BaseInfo {
    private BillTypeData data;

    public BillTypeData getData() {
        return data;
    }

    public void setData(BillTypeData data) {
        this.data = data;
    }
}
