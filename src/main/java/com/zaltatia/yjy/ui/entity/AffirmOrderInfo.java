/*
 * Adds an AffirmOrderData payload to BaseInfo; the data stays null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class AffirmOrderInfo extends BaseInfo {
    private AffirmOrderData data;

    public AffirmOrderData getData() {
        return data;
    }

    public void setData(AffirmOrderData data) {
        this.data = data;
    }
}
