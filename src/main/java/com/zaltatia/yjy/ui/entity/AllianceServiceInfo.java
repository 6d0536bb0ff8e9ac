/*
 * Adds an AllianceServiceData payload to BaseInfo; data stays null until setData stores it.
 */
package com.zaltatia.yjy.ui.entity;

public class AllianceServiceInfo extends BaseInfo {

    private AllianceServiceData data;

    public AllianceServiceData getData() {
        return data;
    }

    public void setData(AllianceServiceData data) {
        this.data = data;
    }
}
