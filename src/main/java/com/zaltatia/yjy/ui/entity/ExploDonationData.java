package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. max_num is numeric and reads as 0 when missing.
 */
public class ExploDonationData {
    private String name;
    private int max_num;

    public String getName() {
        return name;
    }

    public int getMax_num() {
        return max_num;
    }
}
