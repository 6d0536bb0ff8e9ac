/*
 * Holds one record of the list in CommissionListData. Its fields are like those of Bill, but
 * type_desc, money_type and status_desc use underscores, and a raw status sits beside status_desc.
 * The field names are the keys read, so renaming a field drops its value.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class Commission {
    private String order_sn;
    private String type;
    private String type_desc;
    private String addtime;
    private String money_type;
    private String money;
    private String status_desc;
    private String status;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getType() {
        return type;
    }

    public String getType_desc() {
        return type_desc;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getMoney_type() {
        return money_type;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getStatus() {
        return status;
    }
}
