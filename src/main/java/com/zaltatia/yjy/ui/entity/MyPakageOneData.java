/*
 * Holds two PackageItem lists, my_package and my_value_pack, with a shop_url, a pay_type and an
 * int count, all behind plain accessors.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class MyPakageOneData {

    private ArrayList<PackageItem> my_package;
    private String shop_url;
    private ArrayList<PackageItem> my_value_pack;
    /**
     * As an int it defaults to 0, not null, and it is set independently, so it can disagree with
     * my_value_pack.size().
     */
    private int my_value_pack_count;
    /**
     * A raw String; nothing here checks its value.
     */
    private String pay_type;

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public ArrayList<PackageItem> getMy_package() {
        return my_package;
    }

    public void setMy_package(ArrayList<PackageItem> my_package) {
        this.my_package = my_package;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public ArrayList<PackageItem> getMy_value_pack() {
        return my_value_pack;
    }

    public void setMy_value_pack(ArrayList<PackageItem> my_value_pack) {
        this.my_value_pack = my_value_pack;
    }

    public int getMy_value_pack_count() {
        return my_value_pack_count;
    }

    public void setMy_value_pack_count(int my_value_pack_count) {
        this.my_value_pack_count = my_value_pack_count;
    }
}
