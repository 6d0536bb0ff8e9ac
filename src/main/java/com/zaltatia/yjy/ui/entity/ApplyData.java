/*
 * Holds one apply request's values; some accessors use shorter names than their fields, as getSn
 * for order_sn and getMoney for amount.
 */
package com.zaltatia.yjy.ui.entity;

public class ApplyData {

    private String amount;
    private String order_sn;
    private String return_img;
    private String return_reason;
    private String status_return;
    /**
     * Unlike the string fields, which read null when unset, type is an int and reads 0.
     */
    private int type;


    /**
     * Reads order_sn; field-based serializers see the key order_sn, not sn.
     */
    public String getSn() {
        return order_sn;
    }

    public void setSn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getStatus_return() {
        return status_return;
    }

    public void setStatus_return(String status_return) {
        this.status_return = status_return;
    }

    public String getReturn_img() {
        return return_img;
    }

    public void setReturn_img(String return_img) {
        this.return_img = return_img;
    }

    public String getReturn_reason() {
        return return_reason;
    }

    public void setReturn_reason(String return_reason) {
        this.return_reason = return_reason;
    }

    /**
     * Reads amount, still kept as a string.
     */
    public String getMoney() {
        return amount;
    }

    public void setMoney(String amount) {
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
