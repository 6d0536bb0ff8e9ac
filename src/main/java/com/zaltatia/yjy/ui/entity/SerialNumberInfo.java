/*
 * Adds a SerialNumberData payload, held in data, to the fields it inherits from BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class SerialNumberInfo extends BaseInfo {

	private SerialNumberData data;

	public SerialNumberData getData() {
		return data;
	}

	public void setData(SerialNumberData data) {
		this.data = data;
	}
}
