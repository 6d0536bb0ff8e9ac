/*
 * Carries a list of Pay_typeInfo entries, exposed both as a public field and through its
 * accessors.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.List;

public class PayData {

	public List<Pay_typeInfo> list;

	public List<Pay_typeInfo> getList() {
		return list;
	}

	public void setList(List<Pay_typeInfo> list) {
		this.list = list;
	}

}
