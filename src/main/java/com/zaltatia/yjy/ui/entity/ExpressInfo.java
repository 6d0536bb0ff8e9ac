package com.zaltatia.yjy.ui.entity;

/**
 * Wraps ExpressInfo_Data in a BaseInfo response. The data is null when the server sends none.
 */
public class ExpressInfo extends BaseInfo {
    private ExpressInfo_Data data;

    public ExpressInfo_Data getData() {
        return data;
    }
}
