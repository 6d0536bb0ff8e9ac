/*
 * Holds the details of one return request as nine string fields, covering amounts, reasons, an
 * image, the order_sn and a status. Fields and accessors are interleaved with no fixed grouping,
 * and each field stays null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class ReturnGoddsDescData {
	private String amount;
	private String type;
	private String return_reason;
	private String return_img;
	
	public String getReturn_goods_type() {
		return return_goods_type;
	}
	public void setReturn_goods_type(String return_goods_type) {
		this.return_goods_type = return_goods_type;
	}
	
	private String return_goods_type;
	

	public String getReturn_reason_desc() {
		return return_reason_desc;
	}
	public void setReturn_reason_desc(String return_reason_desc) {
		this.return_reason_desc = return_reason_desc;
	}
	private String return_reason_desc;
	
	private String order_sn;
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	/**
	 * status_return is a String here, while RefundData keeps a field of the same name as int, so a
	 * value cannot move between the two without conversion.
	 */
	public String getStatus_return() {
		return status_return;
	}
	public void setStatus_return(String status_return) {
		this.status_return = status_return;
	}
	private String status_return;

	public String getReturn_img() {
		return return_img;
	}

	public void setReturn_img(String return_img) {
		this.return_img = return_img;
	}

	public String getReturn_reason() {
		return return_reason;
	}

	public void setReturn_reason(String return_reason) {
		this.return_reason = return_reason;
	}

	/**
	 * amount and return_money are separate strings; nothing here derives one from the other or
	 * parses either.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	public String getReturn_money() {
		return return_money;
	}
	public void setReturn_money(String return_money) {
		this.return_money = return_money;
	}
	private  String return_money;
}
