/*
 * Holds an ArrayList of PaymentMethod entries; the list is null until setList is called, because
 * no constructor creates it.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class PaymentMethodBean {

    private ArrayList<PaymentMethod> list;

    public ArrayList<PaymentMethod> getList() {
        return list;
    }

    public void setList(ArrayList<PaymentMethod> list) {
        this.list = list;
    }

}
