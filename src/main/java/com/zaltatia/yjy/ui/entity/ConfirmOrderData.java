/*
 * Holds an order being confirmed: the shops in it, the delivery contact and address, the money and
 * integral values, and the pay types. Five money values are doubles, so a screen can do sums with
 * them directly, while the rest stay text. Each field has only a getter, and nothing is computed
 * here, so screens get the values just as the response gave them.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. original_logistics_fee, logistics_fee_rate, goods_money,
 * rate and logistics_fee are numeric and read as 0 when missing. shop and paytype are null when
 * missing.
 */
public class ConfirmOrderData {
    private ArrayList<ConfirmOrderShopList> shop;
    /**
     * goods_original_money is a String while goods_money is a double, so comparing the two needs a
     * parse first.
     */
    private String goods_original_money;
    private String address;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String exchange_integral;
    /**
     * original_logistics_fee sits beside logistics_fee and logistics_fee_rate. A missing key reads
     * the same as a real fee of 0.0, and the two cases can't be told apart.
     */
    private double original_logistics_fee;
    private double logistics_fee_rate;
    private String integral;
    private String real_money;
    private double goods_money;
    private String order_toplimit_integral;
    private double rate;
    private double logistics_fee;
    private String original_real_money;
    private ArrayList<Pay_typeInfo> paytype;

    public ArrayList<ConfirmOrderShopList> getShop() {
        return shop;
    }

    public String getGoods_original_money() {
        return goods_original_money;
    }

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

    public String getExchange_integral() {
        return exchange_integral;
    }

    public double getOriginal_logistics_fee() {
        return original_logistics_fee;
    }

    public double getLogistics_fee_rate() {
        return logistics_fee_rate;
    }

    public String getIntegral() {
        return integral;
    }

    public String getReal_money() {
        return real_money;
    }

    public double getGoods_money() {
        return goods_money;
    }

    public String getOrder_toplimit_integral() {
        return order_toplimit_integral;
    }

    public double getRate() {
        return rate;
    }

    public double getLogistics_fee() {
        return logistics_fee;
    }

    public String getOriginal_real_money() {
        return original_real_money;
    }

    public ArrayList<Pay_typeInfo> getPaytype() {
        return paytype;
    }
}
