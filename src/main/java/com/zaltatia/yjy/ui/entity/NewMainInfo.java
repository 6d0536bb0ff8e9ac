/*
 * Pairs the members inherited from BaseInfo with one NewMainData payload, which is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class NewMainInfo extends BaseInfo {
    private NewMainData data;

    public NewMainData getData() {
        return data;
    }

    public void setData(NewMainData data) {
        this.data = data;
    }
}
