/*
 * Describes one package entry from a list response, mostly read-only text plus a few fields the
 * app writes itself. ttype, has, pay_type and my_value_pack_count have setters, so screens can tag
 * or adjust an item after parsing. The other fields are filled only when the object is
 * deserialized.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. ttype is numeric and reads as 0 when missing. has is set
 * by the screens and starts false.
 */
public class PackageItem {
    /**
     * As a primitive int, a missing or null key leaves it at 0, so a real 0 cannot be told apart
     * from an absent value.
     */
    private int ttype;
    private boolean has;
    private String type;
    private String limittime;
    private String amount;
    private String paytime;
    private String state;
    private String addtime;
    private String pay_type;
    private String id;
    /**
     * This is kept as text even though it reads like a count, and its setter takes a String too,
     * so it must be parsed before any arithmetic.
     */
    private String my_value_pack_count;

    public int getTtype() {
        return ttype;
    }

    public void setTtype(int ttype) {
        this.ttype = ttype;
    }

    public boolean isHas() {
        return has;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    public String getType() {
        return type;
    }

    public String getLimittime() {
        return limittime;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getState() {
        return state;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getId() {
        return id;
    }

    public String getMy_value_pack_count() {
        return my_value_pack_count;
    }

    public void setMy_value_pack_count(String my_value_pack_count) {
        this.my_value_pack_count = my_value_pack_count;
    }
}
