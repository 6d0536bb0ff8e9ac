package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. exchange_rate and type are numeric and read as 0 when
 * missing.
 */
public class InvestmentData {
    private String amount;
    private double exchange_rate;
    private String download_wap;
    private int type;

    public String getAmount() {
        return amount;
    }

    public double getExchange_rate() {
        return exchange_rate;
    }

    public String getDownload_wap() {
        return download_wap;
    }

    public int getType() {
        return type;
    }
}
