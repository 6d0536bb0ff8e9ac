/*
 * One pending-approval transaction entry, with its type, order number, status text, amount and
 * time. Several accessors are named differently from the fields they read, so callers see property
 * names that do not match the fields. Every value except the amount type is a String, and none of
 * them is parsed or checked here.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * 待审批
 *
 */
public class WealthWait {

    /**
     * 交易类型
     */
    private String type;
    /**
     * 交易类型名
     */
    private String type_name;
    /**
     * 订单编号
     */
    private String order_sn;
    /**
     * 状态描写叙述
     */
    private String statusdesc;
    /**
     * 金额
     */
    private String amount;
    /**
     * 金额类型
     */
    private int amounttype;
    /**
     * 交易时间
     */
    private String addtime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * getTypename and setTypename read and write type_name; the accessor name drops the
     * underscore.
     */
    public String getTypename() {
        return type_name;
    }

    public void setTypename(String type_name) {
        this.type_name = type_name;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getStatusdesc() {
        return statusdesc;
    }

    public void setStatusdesc(String statusdesc) {
        this.statusdesc = statusdesc;
    }

    /**
     * getMoney and setMoney read and write the amount field, so callers refer to it as money.
     */
    public String getMoney() {
        return amount;
    }

    public void setMoney(String amount) {
        this.amount = amount;
    }

    /**
     * getMoneytype and setMoneytype back amounttype, the only int field; it is 0 when never set.
     */
    public int getMoneytype() {
        return amounttype;
    }

    public void setMoneytype(int amounttype) {
        this.amounttype = amounttype;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
