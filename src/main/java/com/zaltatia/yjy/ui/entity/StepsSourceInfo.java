/*
 * Adds a StepsSourceData payload to what BaseInfo holds; data is null until setData is called.
 */
package com.zaltatia.yjy.ui.entity;

public class StepsSourceInfo extends BaseInfo {
    private StepsSourceData data;

    public StepsSourceData getData() {
        return data;
    }

    public void setData(StepsSourceData data) {
        this.data = data;
    }
}
