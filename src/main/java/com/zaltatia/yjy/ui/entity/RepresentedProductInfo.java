/*
 * Adds a RepresentedProductData payload, held in data, to the fields it inherits from BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class RepresentedProductInfo extends BaseInfo {
	private RepresentedProductData data;

	public RepresentedProductData getData() {
		return data;
	}

	public void setData(RepresentedProductData data) {
		this.data = data;
	}

}
