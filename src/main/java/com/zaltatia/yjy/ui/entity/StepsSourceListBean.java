package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class StepsSourceListBean {
    private String state;
    private String id;
    private String name;

    public String getState() {
        return state;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
