/*
 * Holds one delivery address of an order: id, default flag, contact name and mobile, province,
 * city, area and street address, read-only text filled by reflection.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class OrderAddress {
    private String id;
    /**
     * is_default is text rather than a boolean, so a check on it compares strings.
     */
    private String is_default;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String address;

    public String getId() {
        return id;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }
}
