/*
 * Wraps one ArrayList of LogistcsList entries, which stays null until setList is called.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class LogistiscData {
	private ArrayList<LogistcsList> list;

	public ArrayList<LogistcsList> getList() {
		return list;
	}

	public void setList(ArrayList<LogistcsList> list) {
		this.list = list;
	}

}
