package com.zaltatia.yjy.ui.entity;

/**
 * Wraps updataData in a BaseInfo response. The data is null when the server sends none.
 */
public class UpdataAppInfo extends BaseInfo {
    private updataData data;

    public updataData getData() {
        return data;
    }
}
