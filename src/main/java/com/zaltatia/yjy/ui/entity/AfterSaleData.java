/*
 * Holds one order's after-sale record as plain mutable fields: amounts, status values and their
 * text forms, reasons, logistics numbers, times, and nested goods lists, shop and express objects.
 * No method computes or checks anything; each getter returns its field and each setter overwrites
 * it, so numbers and times stay strings exactly as stored. Unset fields read null, since no field
 * has an initializer. Lists, the image array and nested objects are shared by reference with
 * callers, so changing a returned collection changes the record itself.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class AfterSaleData {

    /**
     * Money values are kept as strings, so any sum or comparison must parse them first; an unset
     * amount reads null, not zero.
     */
    private String goods_money;
    /**
     * The accessors for this field are named getLogistic_fee and setLogistic_fee, so field-based
     * serializers see the key logistics_fee while bean-property tools see Logistic_fee.
     */
    private String logistics_fee;
    private String return_success;
    /**
     * Lists are stored and returned by reference, so a caller that adds to the returned list
     * changes this object too.
     */
    private ArrayList<UmadBean> umad;

    private SupplyShopBean supply_shop;

    private String company_tell;
    private String pt_name;
    /**
     * goods and goods_info are separate lists of different element types; setting one leaves the
     * other unchanged.
     */
    private ArrayList<Order_goodsInfo> goods;
    /**
     * Kept as an unparsed string.
     */
    private String surplus_time;

    private String order_sn;
    private String order_point;
    private String provider_umid;
    private String provider_umopenid;
    /**
     * The status strings and their *_desc texts are independent fields: setting status_return does
     * not touch status_return_desc or status_return_before, so callers must keep them in step.
     */
    private String status;
    private String status_return;
    private String status_return_before;
    private String return_type;
    private String return_reason;
    private String return_goods_type;
    private String return_money;
    /**
     * The only array field; getReturn_img hands back the array itself, so writing an element
     * through it alters this object.
     */
    private String[] return_img;
    private String return_logistics;
    private String return_logistics_no;
    private String return_fail_reason;
    /**
     * Each time value here is an unparsed string; nothing checks its format or order.
     */
    private String examinetime;
    private String ac_return_reason;
    private String returntime;
    private String pt_return_sendtime;
    /**
     * The field and its accessors share this spelling; renaming the field changes the key that a
     * field-based parser reads.
     */
    private String logistis_name;
    private String logistic_no;
    private String return_express_type;

    private String return_number;
    private String status_desc;
    private String status_return_desc;
    private String return_rule_url;

    private ArrayList<GoodsInfoBean> goods_info;

    /**
     * Single nested object, null until set; no copy is made on get or set.
     */
    private ExpressListInfo express;

    public String getGoods_money() {
        return goods_money;
    }

    public void setGoods_money(String goods_money) {
        this.goods_money = goods_money;
    }

    /**
     * Reads logistics_fee despite the shorter method name.
     */
    public String getLogistic_fee() {
        return logistics_fee;
    }

    /**
     * Writes logistics_fee; the parameter name logistic_fee is not the field name.
     */
    public void setLogistic_fee(String logistic_fee) {
        this.logistics_fee = logistic_fee;
    }

    public String getReturn_success() {
        return return_success;
    }

    public void setReturn_success(String return_success) {
        this.return_success = return_success;
    }

    /**
     * Returns the stored list, or null if never set; there is no empty default.
     */
    public ArrayList<UmadBean> getUmad() {
        return umad;
    }

    public void setUmad(ArrayList<UmadBean> umad) {
        this.umad = umad;
    }

    public String getCompany_tell() {
        return company_tell;
    }

    public void setCompany_tell(String company_tell) {
        this.company_tell = company_tell;
    }

    public String getPt_name() {
        return pt_name;
    }

    public void setPt_name(String pt_name) {
        this.pt_name = pt_name;
    }

    /**
     * Same reference rule as umad: the list is kept exactly as given.
     */
    public ArrayList<Order_goodsInfo> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<Order_goodsInfo> goods) {
        this.goods = goods;
    }


    public String getSurplus_time() {
        return surplus_time;
    }

    public void setSurplus_time(String surplus_time) {
        this.surplus_time = surplus_time;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_point() {
        return order_point;
    }

    public void setOrder_point(String order_point) {
        this.order_point = order_point;
    }

    public String getProvider_umid() {
        return provider_umid;
    }

    public void setProvider_umid(String provider_umid) {
        this.provider_umid = provider_umid;
    }

    public String getProvider_umopenid() {
        return provider_umopenid;
    }

    public void setProvider_umopenid(String provider_umopenid) {
        this.provider_umopenid = provider_umopenid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_return() {
        return status_return;
    }

    public void setStatus_return(String status_return) {
        this.status_return = status_return;
    }

    public String getStatus_return_before() {
        return status_return_before;
    }

    public void setStatus_return_before(String status_return_before) {
        this.status_return_before = status_return_before;
    }

    public String getReturn_type() {
        return return_type;
    }

    public void setReturn_type(String return_type) {
        this.return_type = return_type;
    }

    public String getReturn_reason() {
        return return_reason;
    }

    public void setReturn_reason(String return_reason) {
        this.return_reason = return_reason;
    }

    public String getReturn_goods_type() {
        return return_goods_type;
    }

    public void setReturn_goods_type(String return_goods_type) {
        this.return_goods_type = return_goods_type;
    }

    public String getReturn_money() {
        return return_money;
    }

    public void setReturn_money(String return_money) {
        this.return_money = return_money;
    }

    /**
     * Returns the stored array itself, null when unset.
     */
    public String[] getReturn_img() {
        return return_img;
    }

    /**
     * Stores the caller's array without copying, so later changes to it show here.
     */
    public void setReturn_img(String[] return_img) {
        this.return_img = return_img;
    }

    public String getReturn_logistics() {
        return return_logistics;
    }

    public void setReturn_logistics(String return_logistics) {
        this.return_logistics = return_logistics;
    }

    public String getReturn_logistics_no() {
        return return_logistics_no;
    }

    public void setReturn_logistics_no(String return_logistics_no) {
        this.return_logistics_no = return_logistics_no;
    }

    public String getReturn_fail_reason() {
        return return_fail_reason;
    }

    public void setReturn_fail_reason(String return_fail_reason) {
        this.return_fail_reason = return_fail_reason;
    }

    public String getExaminetime() {
        return examinetime;
    }

    public void setExaminetime(String examinetime) {
        this.examinetime = examinetime;
    }

    public String getAc_return_reason() {
        return ac_return_reason;
    }

    public void setAc_return_reason(String ac_return_reason) {
        this.ac_return_reason = ac_return_reason;
    }

    public String getReturntime() {
        return returntime;
    }

    public void setReturntime(String returntime) {
        this.returntime = returntime;
    }

    public String getPt_return_sendtime() {
        return pt_return_sendtime;
    }

    public void setPt_return_sendtime(String pt_return_sendtime) {
        this.pt_return_sendtime = pt_return_sendtime;
    }

    public String getLogistis_name() {
        return logistis_name;
    }

    public void setLogistis_name(String logistis_name) {
        this.logistis_name = logistis_name;
    }

    public String getLogistic_no() {
        return logistic_no;
    }

    public void setLogistic_no(String logistic_no) {
        this.logistic_no = logistic_no;
    }

    public String getReturn_express_type() {
        return return_express_type;
    }

    public void setReturn_express_type(String return_express_type) {
        this.return_express_type = return_express_type;
    }

    public String getReturn_number() {
        return return_number;
    }

    public void setReturn_number(String return_number) {
        this.return_number = return_number;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getStatus_return_desc() {
        return status_return_desc;
    }

    public void setStatus_return_desc(String status_return_desc) {
        this.status_return_desc = status_return_desc;
    }

    public String getReturn_rule_url() {
        return return_rule_url;
    }

    public void setReturn_rule_url(String return_rule_url) {
        this.return_rule_url = return_rule_url;
    }

    /**
     * Returns the live list; null until a list is set.
     */
    public ArrayList<GoodsInfoBean> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(ArrayList<GoodsInfoBean> goods_info) {
        this.goods_info = goods_info;
    }

    public ExpressListInfo getExpress() {
        return express;
    }

    public void setExpress(ExpressListInfo express) {
        this.express = express;
    }

    /**
     * Returns the nested shop record or null, as a plain reference with no copy.
     */
    public SupplyShopBean getSupply_shop() {
        return supply_shop;
    }

    public void setSupply_shop(SupplyShopBean supply_shop) {
        this.supply_shop = supply_shop;
    }
}
