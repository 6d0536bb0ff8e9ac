/*
 * Carries one list of BrandAgencySearchClassify entries; the getter returns that same list object,
 * and it is null until set.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class BrandAgencySearchData {
    private ArrayList<BrandAgencySearchClassify> list;

    public ArrayList<BrandAgencySearchClassify> getList() {
        return list;
    }

    public void setList(ArrayList<BrandAgencySearchClassify> list) {
        this.list = list;
    }
}
