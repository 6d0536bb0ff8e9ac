/*
 * Adds an SVCChangeData payload, held in data, to the fields it inherits from BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class SVCChangeInfo extends BaseInfo {
	private SVCChangeData data;

	public SVCChangeData getData() {
		return data;
	}

	public void setData(SVCChangeData data) {
		this.data = data;
	}

}
