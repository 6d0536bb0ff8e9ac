/*
 * Holds an order summary as read from a response: the delivery contact and address, the pay types,
 * the shops in the order, and the money, count and integral values. Each field has only a getter,
 * so screens read the values just as the response gave them. Every amount here is text, so a
 * screen must parse it and handle null before doing any sums.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. paytype and shop are null when missing.
 */
public class AffirmOrderData {
    private String address;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    /**
     * Uses the same Pay_typeInfo element type as the paytype list of ConfirmOrderData.
     */
    private ArrayList<Pay_typeInfo> paytype;
    /**
     * Uses the same ConfirmOrderShopList element type as the shop list of ConfirmOrderData.
     */
    private ArrayList<ConfirmOrderShopList> shop;
    /**
     * Unlike in ConfirmOrderData, the fee and money fields here are Strings, so a missing key
     * gives null rather than 0.
     */
    private String logistics_fee;
    private String logistics_fee_rate;
    private String goods_money;
    private String rate;
    private String real_money;
    private String num;
    private String order_money_desc;
    private String order_money;
    private String integral;

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public ArrayList<Pay_typeInfo> getPaytype() {
        return paytype;
    }

    public ArrayList<ConfirmOrderShopList> getShop() {
        return shop;
    }

    public String getLogistics_fee() {
        return logistics_fee;
    }

    public String getLogistics_fee_rate() {
        return logistics_fee_rate;
    }

    public String getGoods_money() {
        return goods_money;
    }

    public String getRate() {
        return rate;
    }

    public String getReal_money() {
        return real_money;
    }

    public String getNum() {
        return num;
    }

    public String getOrder_money_desc() {
        return order_money_desc;
    }

    public String getOrder_money() {
        return order_money;
    }

    public String getIntegral() {
        return integral;
    }
}
