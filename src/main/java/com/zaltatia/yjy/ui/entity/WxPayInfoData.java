/*
 * Response wrapper whose data payload is itself a WxPayInfo object.
 */
package com.zaltatia.yjy.ui.entity;

public class WxPayInfoData extends BaseInfo {

	private WxPayInfo data;

	public WxPayInfo getData() {
		return data;
	}

	public void setData(WxPayInfo data) {
		this.data = data;
	}
}
