package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class UmadBean {
    private String manager_name;
    private String manager_phone;
    private String company_addr;

    public String getManager_name() {
        return manager_name;
    }

    public String getManager_phone() {
        return manager_phone;
    }

    public String getCompany_addr() {
        return company_addr;
    }
}
