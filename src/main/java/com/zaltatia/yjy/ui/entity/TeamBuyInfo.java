/*
 * Adds a TeamBuyData payload to what BaseInfo holds; data is null until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class TeamBuyInfo extends BaseInfo {
    private TeamBuyData data;

    public TeamBuyData getData() {
        return data;
    }

    public void setData(TeamBuyData data) {
        this.data = data;
    }
}
