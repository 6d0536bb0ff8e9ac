/*
 * Plain holder for income figures, each kept as a String. Nothing here parses, sums or checks
 * them, so callers must convert them before doing arithmetic.
 */
package com.zaltatia.yjy.ui.entity;

public class WealthIncomeData {

	/**
	 * 合计
	 */
	private String total;
	/**
	 * 待审批佣金
	 */
	private String unconfirm;
	/**
	 * 分润
	 */
	private String benefit;
	/**
	 * 佣金
	 */
	private String commission;
	/**
	 * 分润余额
	 */
	private String blance;

	/**
	 * total is stored on its own rather than computed from the other fields, so nothing keeps it
	 * consistent with them.
	 */
	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getUnconfirm() {
		return unconfirm;
	}

	public void setUnconfirm(String unconfirm) {
		this.unconfirm = unconfirm;
	}

	public String getBenefit() {
		return benefit;
	}

	public void setBenefit(String benefit) {
		this.benefit = benefit;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getBlance() {
		return blance;
	}

	public void setBlance(String blance) {
		this.blance = blance;
	}
}
