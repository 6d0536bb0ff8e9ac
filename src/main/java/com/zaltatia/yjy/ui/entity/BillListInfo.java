/*
 * Adds a BillListData payload to BaseInfo; the data stays null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class BillListInfo extends BaseInfo {
    private BillListData data;

    public BillListData getData() {
        return data;
    }

    public void setData(BillListData data) {
        this.data = data;
    }
}
