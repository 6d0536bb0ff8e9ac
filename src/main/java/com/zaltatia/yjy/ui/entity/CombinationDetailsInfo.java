/*
 * Pairs the inherited BaseInfo fields with a package-private CombinationDetailsData payload, null
 * until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class CombinationDetailsInfo extends BaseInfo {
    private CombinationDetailsData data;

    public CombinationDetailsData getData() {
        return data;
    }

    public void setData(CombinationDetailsData data) {
        this.data = data;
    }
}
