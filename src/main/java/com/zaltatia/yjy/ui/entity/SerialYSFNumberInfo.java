/*
 * Adds a SerialYSFNumberData payload, held in data, to the fields it inherits from BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class SerialYSFNumberInfo extends BaseInfo {

	private SerialYSFNumberData data;

	public SerialYSFNumberData getData() {
		return data;
	}

	public void setData(SerialYSFNumberData data) {
		this.data = data;
	}
	
}
