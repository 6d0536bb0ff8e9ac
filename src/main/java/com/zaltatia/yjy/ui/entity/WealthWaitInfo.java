/*
 * Response wrapper that pairs the BaseInfo fields with a WealthWaitData payload.
 */
package com.zaltatia.yjy.ui.entity;

public class WealthWaitInfo extends BaseInfo {
	private WealthWaitData data;

	public WealthWaitData getData() {
		return data;
	}

	public void setData(WealthWaitData data) {
		this.data = data;
	}

}
