/*
 * Wraps one list of OrderNoticeList entries, which stays null until setList is called.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class OrderNoticeData {
    private ArrayList<OrderNoticeList> list;

    public ArrayList<OrderNoticeList> getList() {
        return list;
    }

    public void setList(ArrayList<OrderNoticeList> list) {
        this.list = list;
    }
}
