package com.zaltatia.yjy.ui.entity;

/**
 * Posted on the event bus when a WeChat share returns; haveshare tells whether it succeeded.
 */
public class GetShareEvent {
    private boolean haveshare;

    public GetShareEvent(boolean haveshare) {
        this.haveshare = haveshare;
    }

    public boolean isHaveshare() {
        return haveshare;
    }
}
