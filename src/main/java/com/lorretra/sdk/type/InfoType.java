package com.lorretra.sdk.type;

/**
 * description:读取的数据类型
 */
public enum InfoType {
    /**
     * The watch's figures for today, as they stand now.
     */
    CURRENT_INFO
}
