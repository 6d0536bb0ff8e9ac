/*
 * Holds ten read-only text values. Six of them form two matching groups, free_ and usable_, each
 * with svc, charge and rate, and cash_state and state stand apart. The usable group has its own
 * usable_min_svi, while min_svi stands beside the free group, so code that chooses between the
 * groups has to pick the matching minimum.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class EscrowBtgtData {
    private String cash_state;
    private String free_svc;
    private String free_charge;
    private String free_rate;
    private String min_svi;
    private String usable_svc;
    private String usable_charge;
    private String usable_rate;
    private String usable_min_svi;
    private String state;

    public String getCash_state() {
        return cash_state;
    }

    public String getFree_svc() {
        return free_svc;
    }

    public String getFree_charge() {
        return free_charge;
    }

    public String getFree_rate() {
        return free_rate;
    }

    public String getMin_svi() {
        return min_svi;
    }

    public String getUsable_svc() {
        return usable_svc;
    }

    public String getUsable_charge() {
        return usable_charge;
    }

    public String getUsable_rate() {
        return usable_rate;
    }

    public String getUsable_min_svi() {
        return usable_min_svi;
    }

    public String getState() {
        return state;
    }
}
