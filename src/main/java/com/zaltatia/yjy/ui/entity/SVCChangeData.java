/*
 * Holds svc balances, several rate strings, bjf_rate and bjf_charge, and two numeric limits.
 * Balances and rates stay as strings, so callers must parse them; only min_number and
 * minimum_donation are numeric.
 */
package com.zaltatia.yjy.ui.entity;

public class SVCChangeData {
	private String usable_svc;
	private String free_svc;
	/**
	 * An int that reads 0 when never set, which callers cannot tell apart from a real zero.
	 */
	private int min_number;
	private String integral_rate;
	private String unit_rate;
	private String donation_rate;
	/**
	 * A double that defaults to 0.0; unlike the rate strings, it can be used in arithmetic
	 * directly.
	 */
	private double minimum_donation;
	public String getSvi_integral_rate() {
		return svi_integral_rate;
	}

	public void setSvi_integral_rate(String svi_integral_rate) {
		this.svi_integral_rate = svi_integral_rate;
	}

	/**
	 * Declared after its accessors; like the other string fields, it stays null until set.
	 */
	private String svi_integral_rate;


	public String getSvc() {
		return svc;
	}

	public void setSvc(String svc) {
		this.svc = svc;
	}

	private String svc;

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

	/**
	 * The bjf pair is declared below its accessors and likewise stays null until set.
	 */
	private String bjf_rate;

	private String bjf_charge;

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

	public int getMin_number() {
		return min_number;
	}

	public void setMin_number(int min_number) {
		this.min_number = min_number;
	}

	public String getIntegral_rate() {
		return integral_rate;
	}

	public void setIntegral_rate(String integral_rate) {
		this.integral_rate = integral_rate;
	}

	public String getUnit_rate() {
		return unit_rate;
	}

	public void setUnit_rate(String unit_rate) {
		this.unit_rate = unit_rate;
	}

	public String getDonation_rate() {
		return donation_rate;
	}

	public void setDonation_rate(String donation_rate) {
		this.donation_rate = donation_rate;
	}
	public double getMinimum_donation() {
		return minimum_donation;
	}

	public void setMinimum_donation(double minimum_donation) {
		this.minimum_donation = minimum_donation;
	}

}
