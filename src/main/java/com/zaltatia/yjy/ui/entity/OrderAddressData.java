/*
 * Wraps one list of OrderAddress entries, which stays null until setList is called.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class OrderAddressData {
    private ArrayList<OrderAddress> list;

    public ArrayList<OrderAddress> getList() {
        return list;
    }

    public void setList(ArrayList<OrderAddress> list) {
        this.list = list;
    }
}
