/*
 * Holds an ArrayList of CartStoreInfo entries, which stays null until setList is called.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class ShopCartData {

	private ArrayList<CartStoreInfo> list;

	public ArrayList<CartStoreInfo> getList() {
		return list;
	}

	public void setList(ArrayList<CartStoreInfo> list) {
		this.list = list;
	}

}
