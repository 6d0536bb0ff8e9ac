/*
 * Adds a ValuesPackageListdata payload to what BaseInfo holds; getData returns null until setData
 * is called.
 */
package com.zaltatia.yjy.ui.entity;

public class ValuesPackageListInfo extends BaseInfo {
    private ValuesPackageListdata data;

    public ValuesPackageListdata getData() {
        return data;
    }

    public void setData(ValuesPackageListdata data) {
        this.data = data;
    }
}
