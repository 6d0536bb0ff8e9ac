/*
 * Holds five order counts as Strings, with capitalized field names and plain accessors; nothing
 * parses them, so callers must handle null or non-numeric text before doing math.
 */
package com.zaltatia.yjy.ui.entity;

public class MineOrderNumData {
	private String PaymentNum;
	private String AfterSaleNum;
	private String CollectGoodsNum;
	private String DeliveryNum;
	private String CompletedNum;

	public String getPaymentNum() {
		return PaymentNum;
	}

	/**
	 * The parameter name differs in case from the field, so the assignment needs no this. prefix;
	 * renaming the parameter to PaymentNum would make it assign to itself.
	 */
	public void setPaymentNum(String paymentNum) {
		PaymentNum = paymentNum;
	}

	public String getDeliveryNum() {
		return DeliveryNum;
	}

	public void setDeliveryNum(String deliveryNum) {
		DeliveryNum = deliveryNum;
	}

	public String getCollectGoodsNum() {
		return CollectGoodsNum;
	}

	public void setCollectGoodsNum(String collectGoodsNum) {
		CollectGoodsNum = collectGoodsNum;
	}

	public String getCompletedNum() {
		return CompletedNum;
	}

	public void setCompletedNum(String completedNum) {
		CompletedNum = completedNum;
	}

	public String getAfterSaleNum() {
		return AfterSaleNum;
	}

	public void setAfterSaleNum(String afterSaleNum) {
		AfterSaleNum = afterSaleNum;
	}

}
