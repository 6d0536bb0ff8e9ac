package com.zaltatia.yjy.ui.entity;

/**
 * A push message: msg_type says what it is, as text.
 */
public class MessageInfo {
    private String msg_type;
    private String intro;
    private String title;

    public String getMsg_type() {
        return msg_type;
    }

    public String getIntro() {
        return intro;
    }

    public String getTitle() {
        return title;
    }
}
