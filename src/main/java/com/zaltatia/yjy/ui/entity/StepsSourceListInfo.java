/*
 * Adds a StepsSourceListData payload to what BaseInfo holds; getData returns null until setData is
 * called.
 */
package com.zaltatia.yjy.ui.entity;

public class StepsSourceListInfo extends BaseInfo {
    private StepsSourceListData data;

    public StepsSourceListData getData() {
        return data;
    }

    public void setData(StepsSourceListData data) {
        this.data = data;
    }
}
