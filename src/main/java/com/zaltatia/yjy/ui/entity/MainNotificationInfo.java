/*
 * Extends BaseInfo with one MainNotificationData payload, read and written through getData and
 * setData.
 */
package com.zaltatia.yjy.ui.entity;

public class MainNotificationInfo extends BaseInfo {
    private MainNotificationData data;

    public MainNotificationData getData() {
        return data;
    }

    public void setData(MainNotificationData data) {
        this.data = data;
    }
}
