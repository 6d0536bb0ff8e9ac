/*
 * Extends BaseInfo with one MsgopenData payload, exposed through getData and setData.
 */
package com.zaltatia.yjy.ui.entity;

public class MsgopenInfo extends BaseInfo {
	private MsgopenData data;

	public MsgopenData getData() {
		return data;
	}

	public void setData(MsgopenData data) {
		this.data = data;
	}  
}
