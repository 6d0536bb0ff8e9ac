/*
 * Holds the detail of one bill. It has the typename, moneytype, money and statusdesc fields that
 * Bill also has, plus a list of BillDetailItem left and right pairs for the extra lines.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. list is null when missing.
 */
public class BillDetailData {
    private String typename;
    private String moneytype;
    private String money;
    private String statusdesc;
    private ArrayList<BillDetailItem> list;

    public String getTypename() {
        return typename;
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

    public ArrayList<BillDetailItem> getList() {
        return list;
    }
}
