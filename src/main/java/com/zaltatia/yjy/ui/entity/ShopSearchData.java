/*
 * Holds an ArrayList of ShopSearchList entries, which stays null until setList is called.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class ShopSearchData {
	private ArrayList<ShopSearchList> list;

	public ArrayList<ShopSearchList> getList() {
		return list;
	}

	public void setList(ArrayList<ShopSearchList> list) {
		this.list = list;
	}

}
