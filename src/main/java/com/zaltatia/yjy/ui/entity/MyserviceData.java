/*
 * Holds a list of MyserviceList entries and an upgrade_money String, with Gson annotations on the
 * list.
 */
package com.zaltatia.yjy.ui.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyserviceData {

	@Expose
	@SerializedName("list")
	private List<MyserviceList> list;
	
	private String upgrade_money;

	public List<MyserviceList> getList() {
		return list;
	}

	public void setList(List<MyserviceList> list) {
		this.list = list;
	}

	public String getUpgrade_money() {
		return upgrade_money;
	}

	public void setUpgrade_money(String upgrade_money) {
		this.upgrade_money = upgrade_money;
	}


}
