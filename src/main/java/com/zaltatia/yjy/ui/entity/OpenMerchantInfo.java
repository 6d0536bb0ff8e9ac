/*
 * Extends BaseInfo with an OpenMerchantData payload that stays null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class OpenMerchantInfo extends BaseInfo {
  private OpenMerchantData data;

    public OpenMerchantData getData() {
        return data;
    }

    public void setData(OpenMerchantData data) {
        this.data = data;
    }
}
