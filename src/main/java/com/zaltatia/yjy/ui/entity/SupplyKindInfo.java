/*
 * Adds a SupplyKindData payload to what BaseInfo holds; data stays null until setData is called.
 */
package com.zaltatia.yjy.ui.entity;

public class SupplyKindInfo extends BaseInfo {
private SupplyKindData data;

    public SupplyKindData getData() {
        return data;
    }

    public void setData(SupplyKindData data) {
        this.data = data;
    }
}
