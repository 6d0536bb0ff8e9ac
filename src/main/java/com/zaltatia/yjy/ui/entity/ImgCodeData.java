package com.zaltatia.yjy.ui.entity;

/**
 * The value is a String, null when the key is missing.
 */
public class ImgCodeData {
    private String code;

    public String getCode() {
        return code;
    }
}
