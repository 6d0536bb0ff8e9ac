package com.zaltatia.yjy.ui.entity;

/**
 * Adds a data payload to the fields inherited from BaseInfo; data stays null until set.
 */
public class SportsHisInfo extends BaseInfo {
    private SportsHisData data;

    public SportsHisData getData() {
        return data;
    }

    public void setData(SportsHisData data) {
        this.data = data;
    }
}
