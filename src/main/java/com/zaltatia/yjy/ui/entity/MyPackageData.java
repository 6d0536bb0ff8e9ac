/*
 * Holds two lists of different element types, my_package of MyPackageList and package_goods of
 * MyPackageGoods, plus a package_count String.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class MyPackageData {

    private ArrayList<MyPackageList> my_package;
    private ArrayList<MyPackageGoods> package_goods;
    /**
     * Set on its own; nothing here derives it from either list's size, so it may not match them.
     */
    private String package_count;

    public ArrayList<MyPackageList> getMy_package() {
        return my_package;
    }

    public void setMy_package(ArrayList<MyPackageList> my_package) {
        this.my_package = my_package;
    }

    public ArrayList<MyPackageGoods> getPackage_goods() {
        return package_goods;
    }

    public void setPackage_goods(ArrayList<MyPackageGoods> package_goods) {
        this.package_goods = package_goods;
    }

    public String getPackage_count() {
        return package_count;
    }

    public void setPackage_count(String package_count) {
        this.package_count = package_count;
    }
}
