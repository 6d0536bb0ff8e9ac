/*
 * Holds one NoticeInfo, which stays null until setNoticeInfo stores a value.
 */
package com.zaltatia.yjy.ui.entity;

public class MainNotificationData {
    private NoticeInfo noticeInfo;

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }
}
