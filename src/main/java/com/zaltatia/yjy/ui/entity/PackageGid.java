/*
 * Holds a list of PackageSpecInfo entries behind a plain getter and setter, with no checks and no
 * copying.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class PackageGid {
    public ArrayList<PackageSpecInfo> getSpec_info() {
        return spec_info;
    }

    public void setSpec_info(ArrayList<PackageSpecInfo> spec_info) {
        this.spec_info = spec_info;
    }

    private ArrayList<PackageSpecInfo>spec_info;
}
