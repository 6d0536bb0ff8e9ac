package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. type is numeric and reads as 0 when missing.
 */
public class RefundContent {
    private int type;
    private String title;
    private String content;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
