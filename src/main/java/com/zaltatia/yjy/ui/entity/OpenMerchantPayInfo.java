/*
 * Extends BaseInfo with one OpenMerchantPayData payload, which stays null until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class OpenMerchantPayInfo extends BaseInfo {
    private OpenMerchantPayData data;

    public OpenMerchantPayData getData() {
        return data;
    }

    public void setData(OpenMerchantPayData data) {
        this.data = data;
    }
}
