/*
 * Adds a QuickPayTypeData payload, held in data, to the fields it inherits from BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class QuickPayTypeInfo extends BaseInfo {
	private QuickPayTypeData data;

	public QuickPayTypeData getData() {
		return data;
	}

	public void setData(QuickPayTypeData data) {
		this.data = data;
	}

}
