/*
 * Adds a SecurityData payload, held in data, to the fields it inherits from BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class SecurityInfo extends BaseInfo {

	private SecurityData data;

	public SecurityData getData() {
		return data;
	}

	public void setData(SecurityData data) {
		this.data = data;
	}

}
