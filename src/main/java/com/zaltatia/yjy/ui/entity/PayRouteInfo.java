/*
 * Adds a PayRouteData payload, held in data, to the fields it inherits from BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class PayRouteInfo extends  BaseInfo{
	private PayRouteData data;

	public PayRouteData getData() {
		return data;
	}

	public void setData(PayRouteData data) {
		this.data = data;
	}
}
