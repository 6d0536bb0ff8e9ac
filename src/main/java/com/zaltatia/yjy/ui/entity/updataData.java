package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class updataData {
    private String is_update;
    private String down_url;
    private String version_desc;

    public String getIs_update() {
        return is_update;
    }

    public String getDown_url() {
        return down_url;
    }

    public String getVersion_desc() {
        return version_desc;
    }
}
