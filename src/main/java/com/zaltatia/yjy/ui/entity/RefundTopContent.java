/*
 * Groups a title and a time with a list of RefundContent entries and the two return_logistics
 * strings. Each field is a plain value set through its own setter, and null means it was never
 * set.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class RefundTopContent {
	private String title;
	private String time;
	/**
	 * These are the entries nested under this group; the list stays null rather than empty when
	 * nothing sets it.
	 */
	private ArrayList<RefundContent> list;
	private String return_logistics;
	private String return_logistics_no;

	public String getTitle() {
		return title;
	}

	public String getReturn_logistics() {
		return return_logistics;
	}

	public void setReturn_logistics(String return_logistics) {
		this.return_logistics = return_logistics;
	}

	public String getReturn_logistics_no() {
		return return_logistics_no;
	}

	public void setReturn_logistics_no(String return_logistics_no) {
		this.return_logistics_no = return_logistics_no;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public ArrayList<RefundContent> getList() {
		return list;
	}

	public void setList(ArrayList<RefundContent> list) {
		this.list = list;
	}
}
