/*
 * Holds one shop order: amounts, contact and logistics details, and many status flags as text,
 * plus two int fields, a supplier ShopBean and a list of Order_goodsInfo lines. Every method is a
 * plain getter or setter, so nothing derives, checks or keeps the status fields in step; callers
 * interpret them. Fields are declared both before and after the first accessors, which Java
 * allows, so look through the whole class when adding one.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class Order_ShopbaseInfo {

    private String order_sn;

    /**
     * pay_money, return_money and logistics_fee are Strings, so arithmetic on them needs parsing
     * and a plan for null.
     */
    private String pay_money;

    private String name;

    private String mobile;

    private String return_money;

    /**
     * team_need is also text, so it reads null, not 0, when it was never set.
     */
    private String team_need;

    private String logistics_fee;

    /**
     * These four fields share one declaration, but each has its own getter and setter below.
     */
    private String status_desc,is_team,status_team,is_person;
    private String provider_umopenid;//供货商 的openid
    /**
     * This nested object is null until setSupply_shop runs, so callers reading its members must
     * check for that.
     */
    private ShopBean supply_shop;//供货商的基本信息

    /**
     * This is kept apart from pay_money; nothing here adds the two or updates one from the other.
     */
    private String now_pay_money; //补款
    private String is_send;

    public String getIs_send() {
        return is_send;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }
    public String getIs_team() {
        return is_team;
    }

    public void setIs_team(String is_team) {
        this.is_team = is_team;
    }

    public String getStatus_team() {
        return status_team;
    }

    public void setStatus_team(String status_team) {
        this.status_team = status_team;
    }

    public String getIs_person() {
        return is_person;
    }

    public void setIs_person(String is_person) {
        this.is_person = is_person;
    }

    public String getTeam_need() {
        return team_need;
    }

    public void setTeam_need(String team_need) {
        this.team_need = team_need;
    }


    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    /**
     * Declared after the first accessors; its getter and setter come further down.
     */
    private String status;

    private String status_send;

    /**
     * This is an int, unlike the other status fields, so it reads 0 when never set and cannot be
     * null.
     */
    private int status_comment;

    private String status_return;//售后

    /**
     * Also an int that defaults to 0, while refund_money_status and refund_money_type are Strings
     * that default to null.
     */
    private int is_refund;

    private String status_return_desc;

    private String refund_money_status;


    private String status_receive;

    private String logistics_name;

    private String logistics_no;

    private String addtime;

    /**
     * getGoods returns this same list, so adding or removing items through it changes this order's
     * goods.
     */
    private ArrayList<Order_goodsInfo> goods;

    private String refund_money_type;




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

    public int getStatus_comment() {
        return status_comment;
    }

    /**
     * Takes a primitive int, so passing a null Integer throws NullPointerException on unboxing.
     */
    public void setStatus_comment(int status_comment) {
        this.status_comment = status_comment;
    }

    public String getStatus_return() {
        return status_return;
    }

    public void setStatus_return(String status_return) {
        this.status_return = status_return;
    }

    public String getStatus_return_desc() {
        return status_return_desc;
    }

    public void setStatus_return_desc(String status_return_desc) {
        this.status_return_desc = status_return_desc;
    }

    public String getStatus_receive() {
        return status_receive;
    }

    public void setStatus_receive(String status_receive) {
        this.status_receive = status_receive;
    }

    public String getRefund_money_status() {
        return refund_money_status;
    }

    public void setRefund_money_status(String refund_money_status) {
        this.refund_money_status = refund_money_status;
    }
    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public ArrayList<Order_goodsInfo> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<Order_goodsInfo> goods) {
        this.goods = goods;
    }
    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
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

    public String getReturn_money() {
        return return_money;
    }

    public void setReturn_money(String return_money) {
        this.return_money = return_money;
    }

    public String getProvider_umopenid() {
        return provider_umopenid;
    }

    public void setProvider_umopenid(String provider_umopenid) {
        this.provider_umopenid = provider_umopenid;
    }

    public ShopBean getSupply_shop() {
        return supply_shop;
    }

    public void setSupply_shop(ShopBean supply_shop) {
        this.supply_shop = supply_shop;
    }

    public String getRefund_money_type() {
        return refund_money_type;
    }

    public void setRefund_money_type(String refund_money_type) {
        this.refund_money_type = refund_money_type;
    }

    public String getNow_pay_money() {
        return now_pay_money;
    }

    public void setNow_pay_money(String now_pay_money) {
        this.now_pay_money = now_pay_money;
    }
}
