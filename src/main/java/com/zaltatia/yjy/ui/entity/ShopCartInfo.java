/*
 * Adds a ShopCartData payload, held in data, to the fields it inherits from BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class ShopCartInfo extends BaseInfo {

	private ShopCartData data;

	public ShopCartData getData() {
		return data;
	}

	public void setData(ShopCartData data) {
		this.data = data;
	}

}
