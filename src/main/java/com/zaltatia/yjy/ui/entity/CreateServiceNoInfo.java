package com.zaltatia.yjy.ui.entity;

/**
 * Wraps CreateServiceNoData in a BaseInfo response. The data is null when the server sends none.
 */
public class CreateServiceNoInfo extends BaseInfo {
    private CreateServiceNoData data;

    public CreateServiceNoData getData() {
        return data;
    }
}
