/*
 * Holds one order as fourteen String fields plus a list of OrderIntegralGoods, each with a plain
 * getter and setter. No method parses, combines or checks the values, so money, points and the
 * status fields are kept as text exactly as set.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class OrderIntegralList {
    private String order_sn;

    /**
     * pay_money and logistics_fee are Strings, so any sum or comparison must first parse them and
     * cope with null.
     */
    private String pay_money;

    private String name;

    private String mobile;

    private String addtime;

    private String logistics_fee;

    private String logistics_name;

    private String logistics_no;

    /**
     * The five status fields are stored independently. Nothing here keeps them consistent, so a
     * caller reading one must not assume the others changed with it.
     */
    private String status;

    private String status_send;

    private String status_commend;

    private String status_receive;

    private String status_return;

    /**
     * This is text like the money fields, so it is null, not zero, when never set.
     */
    private String order_point;

    /**
     * goods stays null until setGoods runs. getGoods returns the same list object, so changes made
     * through it show up here.
     */
    private ArrayList<OrderIntegralGoods> goods;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }
    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLogistics_fee() {
        return logistics_fee;
    }

    public void setLogistics_fee(String logistics_fee) {
        this.logistics_fee = logistics_fee;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public void setLogistics_name(String logistics_name) {
        this.logistics_name = logistics_name;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public void setLogistics_no(String logistics_no) {
        this.logistics_no = logistics_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_send() {
        return status_send;
    }

    public void setStatus_send(String status_send) {
        this.status_send = status_send;
    }

    public String getStatus_commend() {
        return status_commend;
    }

    public void setStatus_commend(String status_commend) {
        this.status_commend = status_commend;
    }

    public String getStatus_receive() {
        return status_receive;
    }

    public void setStatus_receive(String status_receive) {
        this.status_receive = status_receive;
    }

    public String getStatus_return() {
        return status_return;
    }

    public void setStatus_return(String status_return) {
        this.status_return = status_return;
    }

    public String getOrder_point() {
        return order_point;
    }

    public void setOrder_point(String order_point) {
        this.order_point = order_point;
    }

    public ArrayList<OrderIntegralGoods> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<OrderIntegralGoods> goods) {
        this.goods = goods;
    }
}
