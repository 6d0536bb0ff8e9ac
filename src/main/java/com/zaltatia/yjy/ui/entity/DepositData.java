/*
 * Holds eight read-only text values, among them svi, charge, rate and several minimums and limits,
 * with state and cash_state kept as separate fields. Limits such as min_charge and min_svi need
 * parsing before comparison, since text order puts "10" before "9".
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class DepositData {
    private String svi;
    private String charge;
    private String rate;
    private String limit_svi;
    private String min_charge;
    private String min_svi;
    private String state;
    private String cash_state;

    public String getSvi() {
        return svi;
    }

    public String getCharge() {
        return charge;
    }

    public String getRate() {
        return rate;
    }

    public String getLimit_svi() {
        return limit_svi;
    }

    public String getMin_charge() {
        return min_charge;
    }

    public String getMin_svi() {
        return min_svi;
    }

    public String getState() {
        return state;
    }

    public String getCash_state() {
        return cash_state;
    }
}
