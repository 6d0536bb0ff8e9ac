package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. code is numeric and reads as 0 when missing.
 */
public class InviterData {
    private String name;
    private int code;

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
