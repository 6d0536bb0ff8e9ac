/*
 * Extends BaseInfo with a MinerData payload, null until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class MinerInfo extends BaseInfo {

    private MinerData data;

    public MinerData getData() {
        return data;
    }

    public void setData(MinerData data) {
        this.data = data;
    }


}
