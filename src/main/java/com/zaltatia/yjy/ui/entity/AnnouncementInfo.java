package com.zaltatia.yjy.ui.entity;

/**
 * Wraps AnnouncementData in a BaseInfo response. The data is null when the server sends none.
 */
public class AnnouncementInfo extends BaseInfo {
    private AnnouncementData data;

    public AnnouncementData getData() {
        return data;
    }
}
