/*
 * Adds a ReceiveSviData payload, held in data, to the fields it inherits from BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class ReceiveSviInfo extends BaseInfo {
	private ReceiveSviData data;

	public ReceiveSviData getData() {
		return data;
	}

	public void setData(ReceiveSviData data) {
		this.data = data;
	}
	
}
