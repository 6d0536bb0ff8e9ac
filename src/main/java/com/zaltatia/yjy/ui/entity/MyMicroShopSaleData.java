/*
 * Groups four String figures (completion_number, amount, payment_num, sales_amount), a list of
 * ShopSaleBean rows and two state strings, eleven_state and full5_state. Every figure is a String
 * with a plain accessor, so parsing and null handling are left to callers.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class MyMicroShopSaleData {

    private String completion_number;
    private String amount;
    private String payment_num;
    private String sales_amount;
    /**
     * None of the String figures above is computed from this list; each is set on its own.
     */
    private ArrayList<ShopSaleBean> list;
    /**
     * Both state fields are plain Strings; nothing here limits or interprets their values.
     */
    private String eleven_state;
    private String full5_state;

    public String getEleven_state() {
        return eleven_state;
    }

    public void setEleven_state(String eleven_state) {
        this.eleven_state = eleven_state;
    }

    public String getFull5_state() {
        return full5_state;
    }

    public void setFull5_state(String full5_state) {
        this.full5_state = full5_state;
    }

    public String getCompletion_number() {
        return completion_number;
    }

    public void setCompletion_number(String completion_number) {
        this.completion_number = completion_number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayment_num() {
        return payment_num;
    }

    public void setPayment_num(String payment_num) {
        this.payment_num = payment_num;
    }

    public String getSales_amount() {
        return sales_amount;
    }

    public void setSales_amount(String sales_amount) {
        this.sales_amount = sales_amount;
    }

    public ArrayList<ShopSaleBean> getList() {
        return list;
    }

    public void setList(ArrayList<ShopSaleBean> list) {
        this.list = list;
    }
}
