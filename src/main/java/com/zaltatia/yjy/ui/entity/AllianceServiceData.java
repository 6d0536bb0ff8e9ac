/*
 * Holds two service contact strings, each null until set; the class only stores them and does no
 * format checks.
 */
package com.zaltatia.yjy.ui.entity;

public class AllianceServiceData {

    private String service_qq;
    private String service_mobile;

    public String getService_qq() {
        return service_qq;
    }

    public void setService_qq(String service_qq) {
        this.service_qq = service_qq;
    }

    public String getService_mobile() {
        return service_mobile;
    }

    public void setService_mobile(String service_mobile) {
        this.service_mobile = service_mobile;
    }
}
