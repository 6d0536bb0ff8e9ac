/*
 * Holds one row of a Rate's ratelist: an id, a name, two fee values and the fee_static_min and
 * fee_static_max bounds. Every value is kept as a string and left unparsed, so any numeric use
 * needs conversion first.
 */
package com.zaltatia.yjy.ui.entity;

public class RateList {
	
	private String pcid ;
	
	private String pay_fee;

	private String cash_fee;

	public String getPcid() {
		return pcid;
	}

	public void setPcid(String pcid) {
		this.pcid = pcid;
	}

	public String getPay_fee() {
		return pay_fee;
	}

	public void setPay_fee(String pay_fee) {
		this.pay_fee = pay_fee;
	}

	public String getCash_fee() {
		return cash_fee;
	}

	public void setCash_fee(String cash_fee) {
		this.cash_fee = cash_fee;
	}

	public String getCt_name() {
		return ct_name;
	}

	public void setCt_name(String ct_name) {
		this.ct_name = ct_name;
	}

	public String getFee_static_min() {
		return fee_static_min;
	}

	public void setFee_static_min(String fee_static_min) {
		this.fee_static_min = fee_static_min;
	}

	public String getFee_static_max() {
		return fee_static_max;
	}

	public void setFee_static_max(String fee_static_max) {
		this.fee_static_max = fee_static_max;
	}

	/**
	 * These three sit below the accessors but are ordinary private fields like those above; any
	 * field that is never set stays null.
	 */
	private String ct_name;
	
	private String fee_static_min;
	
	private String fee_static_max;

}
