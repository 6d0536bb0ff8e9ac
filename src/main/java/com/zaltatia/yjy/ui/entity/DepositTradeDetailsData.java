/*
 * Holds one trade record in detail as twelve read-only text values. state and state_desc are
 * separate fields, and nothing here keeps the two in step. addtime and finishtime arrive as
 * unparsed text. send_addr, geth_addr and trans_addr are three independent fields.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class DepositTradeDetailsData {
    private String type;
    private String svi;
    private String send_addr;
    private String geth_addr;
    private String charge;
    private String addtime;
    private String state;
    private String state_desc;
    private String trans_addr;
    private String finishtime;
    private String url;
    private String remark;

    public String getType() {
        return type;
    }

    public String getSvi() {
        return svi;
    }

    public String getSend_addr() {
        return send_addr;
    }

    public String getGeth_addr() {
        return geth_addr;
    }

    public String getCharge() {
        return charge;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getState() {
        return state;
    }

    public String getState_desc() {
        return state_desc;
    }

    public String getTrans_addr() {
        return trans_addr;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public String getUrl() {
        return url;
    }

    public String getRemark() {
        return remark;
    }
}
