/*
 * Adds a GroupShoppingData under data on top of BaseInfo; data is null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class GroupShoppingInfo extends BaseInfo {
    private GroupShoppingData data;

    public GroupShoppingData getData() {
        return data;
    }

    public void setData(GroupShoppingData data) {
        this.data = data;
    }
}
