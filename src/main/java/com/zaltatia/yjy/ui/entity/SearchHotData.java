/*
 * Holds an ArrayList of SearchHotList entries, which stays null until setList is called.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class SearchHotData {
	
	private ArrayList<SearchHotList> list;

	public ArrayList<SearchHotList> getList() {
		return list;
	}

	public void setList(ArrayList<SearchHotList> list) {
		this.list = list;
	}

}
