/*
 * Wraps an AgencyData payload in BaseInfo; null until setData is called.
 */
package com.zaltatia.yjy.ui.entity;

public class AgencyInfo extends BaseInfo {
    private AgencyData data;

    public AgencyData getData() {
        return data;
    }

    public void setData(AgencyData data) {
        this.data = data;
    }
}
