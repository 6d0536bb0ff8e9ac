package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. list is null when missing.
 */
public class ValuesPackageListdata {
    private String num;
    private String pay_type;
    private ArrayList<ValuesPackage> list;
    private String psize;

    public String getNum() {
        return num;
    }

    public String getPay_type() {
        return pay_type;
    }

    public ArrayList<ValuesPackage> getList() {
        return list;
    }

    public String getPsize() {
        return psize;
    }
}
