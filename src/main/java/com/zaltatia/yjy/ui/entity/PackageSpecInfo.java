/*
 * Plain data holder for one spec: string fields spec_id, spec_sopenid, spec_name, type and attr,
 * plus a list of PackageSpecList values, each reached through a getter and setter with no
 * validation.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class PackageSpecInfo {
    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    private String spec_id;
    private String spec_sopenid;

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    private String spec_name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;
    private ArrayList<PackageSpecList> spec_list;
    public String getSpec_sopenid() {
        return spec_sopenid;
    }

    public void setSpec_sopenid(String spec_sopenid) {
        this.spec_sopenid = spec_sopenid;
    }
    public ArrayList<PackageSpecList> getSpec_list() {
        return spec_list;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list, or to the
     * one getSpec_list returns, show up here; null is accepted.
     */
    public void setSpec_list(ArrayList<PackageSpecList> spec_list) {
        this.spec_list = spec_list;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    private String attr;
}
