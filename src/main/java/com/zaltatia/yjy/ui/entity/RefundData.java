/*
 * Holds an int status_return and a list of RefundTopContent entries. The status is read and
 * written through getReturn_status and setReturn_status, and it reads 0 when never set.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class RefundData {
	private int status_return;
	private ArrayList<RefundTopContent> list;

	public int getReturn_status() {
		return status_return;
	}

	public void setReturn_status(int status_return) {
		this.status_return = status_return;
	}

	public ArrayList<RefundTopContent> getList() {
		return list;
	}

	public void setList(ArrayList<RefundTopContent> list) {
		this.list = list;
	}
}
