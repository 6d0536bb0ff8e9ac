package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. type is numeric and reads as 0 when missing.
 */
public class OTOList {
    private int type;
    private String name;
    private String desc;
    private String content;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent() {
        return content;
    }
}
