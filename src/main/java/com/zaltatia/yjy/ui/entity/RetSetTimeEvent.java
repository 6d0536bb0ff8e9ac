package com.zaltatia.yjy.ui.entity;

/**
 * Posted on the event bus when the stored contributions are reset: value is the sum
 * that was collected, type 2 after collecting and 1 on a new day.
 */
public class RetSetTimeEvent {
    private int value;
    private int type;

    public RetSetTimeEvent(int value, int type) {
        this.value = value;
        this.type = type;
    }
}
