/*
 * Holds one miner row for a list screen: date, state and status text, ids, output and image from
 * the server, plus a flag the screen keeps itself.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. choose is set by the screens and starts false.
 */
public class MinerList {
    /**
     * It is the only field with a setter, so it is the only value a screen can change on a parsed
     * row.
     */
    private boolean choose;
    private String mining_date;
    private String state;
    private String id;
    private String cumulative_output;
    private String status;
    private String img;
    private String openid;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getMining_date() {
        return mining_date;
    }

    public String getState() {
        return state;
    }

    public String getId() {
        return id;
    }

    public String getCumulative_output() {
        return cumulative_output;
    }

    public String getStatus() {
        return status;
    }

    public String getImg() {
        return img;
    }

    public String getOpenid() {
        return openid;
    }
}
