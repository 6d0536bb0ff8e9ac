/*
 * Extends BaseInfo with one MinerDetailData payload, reached through getData and setData.
 */
package com.zaltatia.yjy.ui.entity;

public class MinerDetailInfo extends BaseInfo {


    private MinerDetailData data;

    public MinerDetailData getData() {
        return data;
    }

    public void setData(MinerDetailData data) {
        this.data = data;
    }
}
