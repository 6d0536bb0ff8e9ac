/*
 * Adds a BillDetailData payload to BaseInfo; the data stays null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class BillDetailInfo extends BaseInfo {
    private BillDetailData data;

    public BillDetailData getData() {
        return data;
    }

    public void setData(BillDetailData data) {
        this.data = data;
    }
}
