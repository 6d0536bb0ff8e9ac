/*
 * Holds one line of an integral bill: name, time, type text, amount and two status codes, each
 * read-only text filled by reflection.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class IntegralBillList {
    private String name;
    private String addtime;
    private String type_desc;
    /**
     * Both integral_status and status are text codes whose meaning this class does not fix.
     */
    private String integral_status;
    private String integral;
    private String status;

    public String getName() {
        return name;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getType_desc() {
        return type_desc;
    }

    public String getIntegral_status() {
        return integral_status;
    }

    public String getIntegral() {
        return integral;
    }

    public String getStatus() {
        return status;
    }
}
