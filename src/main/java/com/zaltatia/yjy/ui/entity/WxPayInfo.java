/*
 * BaseInfo subtype carrying one payInfo String with package-private field access.
 */
package com.zaltatia.yjy.ui.entity;

public class WxPayInfo extends BaseInfo {
	String payInfo;

	public String getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}
}
