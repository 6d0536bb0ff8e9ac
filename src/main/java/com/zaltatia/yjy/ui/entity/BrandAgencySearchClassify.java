package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. sub_class is null when missing.
 */
public class BrandAgencySearchClassify {
    private ArrayList<BrandAgencySearchSubClass> sub_class;
    private String gcopenid;
    private String name;

    public ArrayList<BrandAgencySearchSubClass> getSub_class() {
        return sub_class;
    }

    public String getGcopenid() {
        return gcopenid;
    }

    public String getName() {
        return name;
    }
}
