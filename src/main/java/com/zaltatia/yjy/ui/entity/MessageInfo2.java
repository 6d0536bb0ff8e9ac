package com.zaltatia.yjy.ui.entity;

/**
 * A push message whose content is itself a JSON text.
 */
public class MessageInfo2 {
    private String content;

    public String getContent() {
        return content;
    }
}
