/*
 * Response wrapper that adds a WatchTypeData payload to the fields inherited from BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class WatchTypeInfo extends BaseInfo {

	private WatchTypeData data;

	public WatchTypeData getData() {
		return data;
	}

	public void setData(WatchTypeData data) {
		this.data = data;
	}

}
