/*
 * Adds a ReturnGoddsDescData payload, held in data, to the fields it inherits from BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class ReturnGoodsDescInfo extends BaseInfo {
	private ReturnGoddsDescData data;

	public ReturnGoddsDescData getData() {
		return data;
	}

	public void setData(ReturnGoddsDescData data) {
		this.data = data;
	}
}
