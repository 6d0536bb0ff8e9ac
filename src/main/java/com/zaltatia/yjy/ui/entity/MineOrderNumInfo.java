/*
 * Extends BaseInfo with one MineOrderNumData payload, null until setData runs.
 */
package com.zaltatia.yjy.ui.entity;

public class MineOrderNumInfo extends BaseInfo {

	private MineOrderNumData data;

	public MineOrderNumData getData() {
		return data;
	}

	public void setData(MineOrderNumData data) {
		this.data = data;
	}

}
