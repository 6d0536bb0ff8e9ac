package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class WithdrawalRecode {
    private String order_sn;
    private String type;
    private String addtime;
    private String amount;
    private String state_desc;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getType() {
        return type;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getAmount() {
        return amount;
    }

    public String getState_desc() {
        return state_desc;
    }
}
