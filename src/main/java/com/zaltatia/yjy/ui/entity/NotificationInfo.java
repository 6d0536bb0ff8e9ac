package com.zaltatia.yjy.ui.entity;

/**
 * Wraps NotificationData in a BaseInfo response. The data is null when the server sends none.
 */
public class NotificationInfo extends BaseInfo {
    private NotificationData data;

    public NotificationData getData() {
        return data;
    }
}
