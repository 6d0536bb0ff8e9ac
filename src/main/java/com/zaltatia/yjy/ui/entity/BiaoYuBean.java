package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class BiaoYuBean {
    private String id;
    private String one;
    private String two;
    private String three;

    public String getId() {
        return id;
    }

    public String getOne() {
        return one;
    }

    public String getTwo() {
        return two;
    }

    public String getThree() {
        return three;
    }
}
