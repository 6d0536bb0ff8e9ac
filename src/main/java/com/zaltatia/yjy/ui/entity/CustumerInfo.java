package com.zaltatia.yjy.ui.entity;

/**
 * Wraps CustumerData in a BaseInfo response. The data is null when the server sends none.
 */
public class CustumerInfo extends BaseInfo {
    private CustumerData data;

    public CustumerData getData() {
        return data;
    }
}
