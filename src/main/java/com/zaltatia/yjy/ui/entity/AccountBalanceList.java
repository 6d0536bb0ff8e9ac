package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class AccountBalanceList {
    private String ptid;
    private String pt_name;
    private String total_money;
    private String money;

    public String getPtid() {
        return ptid;
    }

    public String getPt_name() {
        return pt_name;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getMoney() {
        return money;
    }
}
