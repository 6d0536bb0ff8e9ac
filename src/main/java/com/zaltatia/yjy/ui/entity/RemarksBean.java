package com.zaltatia.yjy.ui.entity;

/**
 * The buyer's remark for one shop of an order.
 */
public class RemarksBean {
    private String remarks;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
