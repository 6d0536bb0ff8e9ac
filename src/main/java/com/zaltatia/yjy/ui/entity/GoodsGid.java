/*
 * Wraps the list of GoodsSpecinfo reached from GoodsData's gid, kept by reference.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class GoodsGid {
    private ArrayList<GoodsSpecinfo> spec_info;

    public ArrayList<GoodsSpecinfo> getSpec_info() {
        return spec_info;
    }

    public void setSpec_info(ArrayList<GoodsSpecinfo> spec_info) {
        this.spec_info = spec_info;
    }
}
