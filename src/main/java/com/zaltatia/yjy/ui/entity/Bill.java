/*
 * Holds one row of the list in BillListData. Each field has only a getter, so values stay as the
 * response sent them. money is text, so it must be parsed, with null handled, before any sum.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class Bill {
    private String order_sn;
    private String type;
    private String typename;
    private String addtime;
    private String moneytype;
    private String money;
    private String statusdesc;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getType() {
        return type;
    }

    public String getTypename() {
        return typename;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getMoneytype() {
        return moneytype;
    }

    public String getMoney() {
        return money;
    }

    public String getStatusdesc() {
        return statusdesc;
    }
}
