/*
 * Wraps one OpenMerchantBase under base, which is null until setBase is called.
 */
package com.zaltatia.yjy.ui.entity;

public class OpenMerchantData {

    private OpenMerchantBase base;

    public OpenMerchantBase getBase() {
        return base;
    }

    public void setBase(OpenMerchantBase base) {
        this.base = base;
    }
}
