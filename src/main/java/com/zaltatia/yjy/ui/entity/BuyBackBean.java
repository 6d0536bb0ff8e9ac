/*
 * Holds one entry of a list: title, content, two time values, an order_sn, a status and an amount.
 * All are read-only text, so any test on status compares Strings, and amount needs parsing before
 * arithmetic.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class BuyBackBean {
    private String title;
    private String addtime;
    private String content;
    private String time_desc;
    private String order_sn;
    private String status;
    private String amount;

    public String getTitle() {
        return title;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getContent() {
        return content;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }
}
