/*
 * Extends BaseInfo with one PackageUpdateData payload, which getData and setData read and replace.
 */
package com.zaltatia.yjy.ui.entity;

public class PackageUpdateInfo extends BaseInfo {
	
	private com.zaltatia.yjy.ui.entity.PackageUpdateData data;

	public PackageUpdateData getData() {
		return data;
	}

	public void setData(PackageUpdateData data) {
		this.data = data;
	}
	
}
