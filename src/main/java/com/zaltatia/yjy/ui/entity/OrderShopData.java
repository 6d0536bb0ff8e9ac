/*
 * Holds the full detail of one shop order as read from a server reply: order number and time,
 * status text and codes, money amounts, the delivery contact and address, logistics, customer
 * service contacts, and nested goods, supplier shop, payment types, express and team data. It has
 * getters only, so reflection fills it once and screens read it back.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. status_comment is numeric and reads as 0 when missing.
 * goods, supply_shop, paytype, express and team_info are null when missing.
 */
public class OrderShopData {
    private String order_sn;
    private String addtime;
    private String status_desc;
    private ArrayList<Order_goodsInfo> goods;
    /**
     * goods_money, logistics_fee, offset_money and money are text; nothing here checks that they
     * add up, so a screen shows each as sent.
     */
    private String goods_money;
    private String logistics_fee;
    private String offset_money;
    private String money;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * status is text and is compared as a string, unlike the int status_comment below.
     */
    private String status;
    /**
     * surplusTime is in camel case unlike the other keys, so its field name must keep that exact
     * spelling to be filled.
     */
    private String surplusTime;
    private int status_comment;
    private String pt_name;
    private ShopBean supply_shop;
    private String message;
    private ArrayList<Pay_typeInfo> paytype;
    /**
     * logistics_no and logistics_name sit beside the express object, so both a plain number and a
     * structured express record may be present.
     */
    private String logistics_no;
    private String logistics_name;
    private ExpressListInfo express;
    private String service_qq;
    private String service_mobile;
    private SpellGroupData team_info;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public ArrayList<Order_goodsInfo> getGoods() {
        return goods;
    }

    public String getGoods_money() {
        return goods_money;
    }

    public String getLogistics_fee() {
        return logistics_fee;
    }

    public String getOffset_money() {
        return offset_money;
    }

    public String getMoney() {
        return money;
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

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public int getStatus_comment() {
        return status_comment;
    }

    public String getPt_name() {
        return pt_name;
    }

    public ShopBean getSupply_shop() {
        return supply_shop;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Pay_typeInfo> getPaytype() {
        return paytype;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public ExpressListInfo getExpress() {
        return express;
    }

    public String getService_qq() {
        return service_qq;
    }

    public String getService_mobile() {
        return service_mobile;
    }

    public SpellGroupData getTeam_info() {
        return team_info;
    }
}
