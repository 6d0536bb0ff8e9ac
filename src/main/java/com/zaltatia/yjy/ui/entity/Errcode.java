package com.zaltatia.yjy.ui.entity;

/**
 * Posted on the event bus when a payment ends; errCode 0 means it succeeded.
 */
public class Errcode {
    private int errCode;

    public Errcode(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
