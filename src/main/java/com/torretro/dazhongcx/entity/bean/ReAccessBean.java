/*
 * Holds one re-entry record that links an order id and a card id to a count, plus a row id, with
 * plain getters and setters.
 */
package com.torretro.dazhongcx.entity.bean;

public class ReAccessBean {

	private long _id;
	// 订单编号
	private String orderId;
	// 卡号
	private String cardId;
	// 重入次数
	private int reAccessCount;
	
	public String getCardId() {
		return cardId;
	}
	public String getOrderId() {
		return orderId;
	}
	/**
	 * An int starting at 0; nothing here increments it, so callers set each new count.
	 */
	public int getReAccessCount() {
		return reAccessCount;
	}
	public long get_id() {
		return _id;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setReAccessCount(int reAccessCount) {
		this.reAccessCount = reAccessCount;
	}
	public void set_id(long _id) {
		this._id = _id;
	}
	
}
