package com.lorretra.sdk.type;

/**
 * description:来电、短信提醒里显示的内容类型
 */
public enum PhoneType {
    /**
     * The caller or sender is shown by number.
     */
    PHONE_NUMBER
}
