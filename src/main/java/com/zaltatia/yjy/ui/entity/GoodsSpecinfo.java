/*
 * One named spec of a goods record, with its id, sopenid, name and type as text plus a list of
 * GoodsSpeclist values. Nothing checks that spec_list is non-empty or matches type.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class GoodsSpecinfo {
    private String spec_id;
    private String spec_sopenid;
    private String spec_name;
    /**
     * Stored and returned by reference; a caller edits this spec's values when it edits the
     * returned list.
     */
    private ArrayList<GoodsSpeclist> spec_list;
    private String type;

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getSpec_sopenid() {
        return spec_sopenid;
    }

    public void setSpec_sopenid(String spec_sopenid) {
        this.spec_sopenid = spec_sopenid;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public ArrayList<GoodsSpeclist> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(ArrayList<GoodsSpeclist> spec_list) {
        this.spec_list = spec_list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
