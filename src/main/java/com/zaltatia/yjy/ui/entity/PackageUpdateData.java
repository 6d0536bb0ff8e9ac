/*
 * Holds two independent lists, pay types and update entries. Nothing ties their sizes or order,
 * and each stays null until its setter runs.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class PackageUpdateData {
    private ArrayList<QuickPayType> paytype;
    private ArrayList<PackageUpdateList> list;

    public ArrayList<PackageUpdateList> getList() {
        return list;
    }

    public void setList(ArrayList<PackageUpdateList> list) {
        this.list = list;
    }

    public ArrayList<QuickPayType> getPaytype() {
        return paytype;
    }

    public void setPaytype(ArrayList<QuickPayType> paytype) {
        this.paytype = paytype;
    }
}
