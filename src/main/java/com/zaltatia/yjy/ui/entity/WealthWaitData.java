/*
 * Holds the list of WealthWait entries. The list stays null until setList is called, so callers
 * should check it before iterating.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * 待审批
 *
 */
public class WealthWaitData {

	/**
	 * 待审批列表
	 */
	private ArrayList<WealthWait> list;

	public ArrayList<WealthWait> getList() {
		return list;
	}

	public void setList(ArrayList<WealthWait> list) {
		this.list = list;
	}

}
