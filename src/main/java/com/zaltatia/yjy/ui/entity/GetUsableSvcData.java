/*
 * Carries a flat set of service amounts, rates and limits, all kept as Strings with plain getters
 * and setters. Nothing is parsed, checked or defaulted here, so an unset field stays null.
 */
package com.zaltatia.yjy.ui.entity;

public class GetUsableSvcData {
    private String usable_svc;

    private String free_svc;

    /**
     * Rates are text, not numbers: code that calculates with them must parse first, for example
     * Double.parseDouble("0.5") gives 0.5, while a null field makes the parse throw.
     */
    private String unit_rate;

    private String integral_rate;

    private String svi_integral_rate;

    /**
     * min_number and minimum_donation are separate values; nothing here relates either one to the
     * other or to the rates.
     */
    private String min_number;

    private String minimum_donation;

    private String donation_rate;

    /**
     * bjf_rate and bjf_charge are set independently; the class never derives one from the other.
     */
    private String bjf_rate;

    private String bjf_charge;

    private String svc;

    public String getUsable_svc() {
        return usable_svc;
    }

    public void setUsable_svc(String usable_svc) {
        this.usable_svc = usable_svc;
    }

    public String getFree_svc() {
        return free_svc;
    }

    public void setFree_svc(String free_svc) {
        this.free_svc = free_svc;
    }

    public String getUnit_rate() {
        return unit_rate;
    }

    public void setUnit_rate(String unit_rate) {
        this.unit_rate = unit_rate;
    }

    public String getIntegral_rate() {
        return integral_rate;
    }

    public void setIntegral_rate(String integral_rate) {
        this.integral_rate = integral_rate;
    }

    public String getSvi_integral_rate() {
        return svi_integral_rate;
    }

    public void setSvi_integral_rate(String svi_integral_rate) {
        this.svi_integral_rate = svi_integral_rate;
    }

    public String getMin_number() {
        return min_number;
    }

    public void setMin_number(String min_number) {
        this.min_number = min_number;
    }

    public String getMinimum_donation() {
        return minimum_donation;
    }

    public void setMinimum_donation(String minimum_donation) {
        this.minimum_donation = minimum_donation;
    }

    public String getDonation_rate() {
        return donation_rate;
    }

    public void setDonation_rate(String donation_rate) {
        this.donation_rate = donation_rate;
    }

    public String getBjf_rate() {
        return bjf_rate;
    }

    public void setBjf_rate(String bjf_rate) {
        this.bjf_rate = bjf_rate;
    }

    public String getBjf_charge() {
        return bjf_charge;
    }

    public void setBjf_charge(String bjf_charge) {
        this.bjf_charge = bjf_charge;
    }

    public String getSvc() {
        return svc;
    }

    public void setSvc(String svc) {
        this.svc = svc;
    }
}
