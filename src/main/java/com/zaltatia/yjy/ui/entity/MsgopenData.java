/*
 * Wraps a list of Msgopenlist entries that starts empty, so getList returns a non-null list unless
 * setList(null) replaces it.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class MsgopenData {
	private ArrayList<Msgopenlist> list=new ArrayList<Msgopenlist>();

	public ArrayList<Msgopenlist> getList() {
		return list;
	}

	public void setList(ArrayList<Msgopenlist> list) {
		this.list = list;
	}
	
}
