/*
 * Holds three asset amounts as strings, null until set, with the same field names as
 * AssetTransformationBean but no shared type.
 */
package com.zaltatia.yjy.ui.entity;

public class BarterPaySuccessBean {
    private String dda_usable;
    private String ddb_usable;
    private String freeze;

    public String getDda_usable() {
        return dda_usable;
    }

    public void setDda_usable(String dda_usable) {
        this.dda_usable = dda_usable;
    }

    public String getDdb_usable() {
        return ddb_usable;
    }

    public void setDdb_usable(String ddb_usable) {
        this.ddb_usable = ddb_usable;
    }

    public String getFreeze() {
        return freeze;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }
}
