/*
 * Holds a selectable fee entry that reuses several RateList field names but keeps the fee figures
 * as float. It adds feeStatic, min, max and pt_name, and isSelect marks whether the entry is
 * chosen. Unset floats read as 0 and unset strings as null.
 */
package com.zaltatia.yjy.ui.entity;

public class Ratesunlist {
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	private boolean isSelect;
	private float cash_fee;//费率
	
	private float feeStatic;//固定金额内的费用
	
	private float pay_fee;//固定费金额内的费率
	
	private float fee_static_min;//最小固定金额
	
	private float fee_static_max;//最大固定金额
	
	/**
	 * Reads the cash_fee field; the fee_rate name exists only on these accessors, so anything that
	 * maps by field name sees cash_fee instead.
	 */
	public float getFee_rate() {
		return cash_fee;
	}
	public void setFee_rate(float fee_rate) {
		this.cash_fee = fee_rate;
	}
	public float getFeeStatic() {
		return feeStatic;
	}
	public void setFeeStatic(float feeStatic) {
		this.feeStatic = feeStatic;
	}
	/**
	 * Likewise, the fee_static_rate accessors read and write pay_fee, not a field of their own
	 * name.
	 */
	public float getFee_static_rate() {
		return pay_fee;
	}
	public void setFee_static_rate(float fee_static_rate) {
		this.pay_fee = fee_static_rate;
	}
	public float getFee_static_min() {
		return fee_static_min;
	}
	public void setFee_static_min(float fee_static_min) {
		this.fee_static_min = fee_static_min;
	}
	public float getFee_static_max() {
		return fee_static_max;
	}
	public void setFee_static_max(float fee_static_max) {
		this.fee_static_max = fee_static_max;
	}
	private float max;
		
	private float min;
	
	private String pcid;

	public float getMax() {
		return max;
	}
	public void setMax(float max) {
		this.max = max;
	}
	public float getMin() {
		return min;
	}
	public void setMin(float min) {
		this.min = min;
	}
	/**
	 * The ctid accessors store into pcid; no field named ctid exists, so a value set here comes
	 * back under pcid.
	 */
	public String getCtid() {
		return pcid;
	}
	public void setCtid(String ctid) {
		this.pcid = ctid;
	}
	
	private String pt_name ;
	public String getPt_name() {
		return pt_name;
	}
	public void setPt_name(String pt_name) {
		this.pt_name = pt_name;
	}
	public String getCt_name() {
		return ct_name;
	}
	public void setCt_name(String ct_name) {
		this.ct_name = ct_name;
	}
	private String ct_name;
}
