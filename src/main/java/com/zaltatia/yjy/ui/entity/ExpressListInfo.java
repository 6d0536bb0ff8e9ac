package com.zaltatia.yjy.ui.entity;

/**
 * One logistics trace line: when it happened and what happened.
 */
public class ExpressListInfo {
    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }
}
