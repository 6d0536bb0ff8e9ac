package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class BrandSupplyTabs {
    private String name;
    private String gtopenid;

    public String getName() {
        return name;
    }

    public String getGtopenid() {
        return gtopenid;
    }
}
