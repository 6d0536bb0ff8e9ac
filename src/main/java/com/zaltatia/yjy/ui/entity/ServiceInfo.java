package com.zaltatia.yjy.ui.entity;

/**
 * Wraps ServiceData in a BaseInfo response. The data is null when the server sends none.
 */
public class ServiceInfo extends BaseInfo {
    private ServiceData data;

    public ServiceData getData() {
        return data;
    }
}
