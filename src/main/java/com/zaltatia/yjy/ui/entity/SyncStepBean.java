package com.zaltatia.yjy.ui.entity;

/**
 * The content of a push message; msg_type 2 asks for a step sync.
 */
public class SyncStepBean {
    private int msg_type;
    private String intro;
    private String title;

    public int getMsg_type() {
        return msg_type;
    }

    public String getIntro() {
        return intro;
    }

    public String getTitle() {
        return title;
    }
}
