/*
 * Response wrapper that pairs the BaseInfo fields with a YBpayData payload.
 */
package com.zaltatia.yjy.ui.entity;

public class YBpayInfo extends BaseInfo {
	private YBpayData data;

	public YBpayData getData() {
		return data;
	}

	public void setData(YBpayData data) {
		this.data = data;
	}
}
