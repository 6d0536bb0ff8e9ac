package com.zaltatia.yjy.ui.entity;

/**
 * Wraps LogistiscData in a BaseInfo response. The data is null when the server sends none.
 */
public class Logistics_express extends BaseInfo {
    private LogistiscData data;

    public LogistiscData getData() {
        return data;
    }
}
