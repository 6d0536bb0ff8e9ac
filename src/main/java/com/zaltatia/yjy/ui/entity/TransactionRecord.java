/*
 * One row of a transaction history page, kept as parsed text with getters only.
 * TransactionRecordBean holds a list of these along with the current and last page.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class TransactionRecord {
    private String desc;
    private String remark;
    private String addtime;
    /**
     * inout and value stay text, so a screen that shows direction or sign must work it out from
     * these strings.
     */
    private String inout;
    private String value;
    private String status_desc;
    private String order_sn;

    public String getDesc() {
        return desc;
    }

    public String getRemark() {
        return remark;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getInout() {
        return inout;
    }

    public String getValue() {
        return value;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getOrder_sn() {
        return order_sn;
    }
}
