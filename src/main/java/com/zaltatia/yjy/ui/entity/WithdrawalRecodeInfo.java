/*
 * Response wrapper that pairs the BaseInfo fields with a WithdrawalRecodeData payload.
 */
package com.zaltatia.yjy.ui.entity;

public class WithdrawalRecodeInfo extends BaseInfo {
	private WithdrawalRecodeData data;

	public WithdrawalRecodeData getData() {
		return data;
	}

	public void setData(WithdrawalRecodeData data) {
		this.data = data;
	}
}
