package com.zaltatia.yjy.ui.entity;

/**
 * The value is a String, null when the key is missing.
 */
public class UploadFileData {
    private String url;

    public String getUrl() {
        return url;
    }
}
