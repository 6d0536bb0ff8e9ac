/*
 * Pairs the inherited BaseInfo fields with a ChildUserData payload, null until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class ChildUserInfo extends BaseInfo {
    private ChildUserData data;

    public ChildUserData getData() {
        return data;
    }

    public void setData(ChildUserData data) {
        this.data = data;
    }
}
