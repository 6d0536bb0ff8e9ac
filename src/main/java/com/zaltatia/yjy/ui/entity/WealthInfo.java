/*
 * Response wrapper that pairs the BaseInfo fields with a WealthData payload.
 */
package com.zaltatia.yjy.ui.entity;

public class WealthInfo extends BaseInfo {
	private WealthData data;

	public WealthData getData() {
		return data;
	}

	public void setData(WealthData data) {
		this.data = data;
	}
}
