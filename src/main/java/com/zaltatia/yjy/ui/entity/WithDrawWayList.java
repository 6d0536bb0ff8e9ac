/*
 * One withdrawal option, with its amounts, a rate list and a selection flag. Gson annotations map
 * the is_financial, pt_name and total_money JSON keys to camelCase fields. Fields marked @Expose
 * are the ones a Gson instance filtered on that annotation reads and writes.
 */
package com.zaltatia.yjy.ui.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WithDrawWayList {
    @Expose
    private String money;
    @Expose
    @SerializedName("is_financial")
    private String isFinancial;
    @Expose
    @SerializedName("pt_name")
    private String ptName;
    @Expose
    private ArrayList<Ratesunlist> ratelist;
    @Expose
    private String ptid;
    @Expose
    @SerializedName("total_money")
    private String totalMoney;
    @Expose
    private String cashMoney;
    private String min_money;
    private String img;
    private boolean isSelect;

    public String getMin_money() {
        return min_money;
    }

    public void setMin_money(String min_money) {
        this.min_money = min_money;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Starts ratelist empty so getRatelist returns a non-null list until setRatelist replaces it.
     */
    public WithDrawWayList() {
        ratelist = new ArrayList<>();
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getPtid() {
        return ptid;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
    }

    public String getPtName() {
        return ptName;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCashMoney() {
        return cashMoney;
    }

    public void setCashMoney(String cashMoney) {
        this.cashMoney = cashMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getIsFinancial() {
        return isFinancial;
    }

    public void setIsFinancial(String isFinancial) {
        this.isFinancial = isFinancial;
    }

    /**
     * Returns the stored list itself, typed as List, so changes made through it alter this
     * object's ratelist.
     */
    public List<Ratesunlist> getRatelist() {
        return ratelist;
    }

    /**
     * Requires an ArrayList even though the getter exposes only List.
     */
    public void setRatelist(ArrayList<Ratesunlist> ratelist) {
        this.ratelist = ratelist;
    }
}
