/*
 * Adds a GradeData under data on top of BaseInfo; data is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class GradeInfo extends BaseInfo {
    private GradeData data;

    public GradeData getData() {
        return data;
    }

    public void setData(GradeData data) {
        this.data = data;
    }
}
