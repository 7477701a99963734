/*
 * Plain holder for one card trade record: row id, order id, card id, trade info text and an upload
 * flag, each with an unchecked getter and setter.
 */
package com.torretro.dazhongcx.entity.bean;

public class CardTradeBean {
	
	private long _id;			// 行编号
	private String orderId;		// 订单号
	private String cardId;		// 交通卡ID
	private String yktTradeInfo;	// 一卡通交易信息
	/**
	 * An int rather than a boolean, reading 0 until a setter stores another value.
	 */
	private int isUpload;			// 是否上传
	
	public String getCardId() {
		return cardId;
	}
	public int getIsUpload() {
		return isUpload;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getYktTradeInfo() {
		return yktTradeInfo;
	}
	public long get_id() {
		return _id;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public void setIsUpload(int isUpload) {
		this.isUpload = isUpload;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setYktTradeInfo(String yktTradeInfo) {
		this.yktTradeInfo = yktTradeInfo;
	}
	public void set_id(long _id) {
		this._id = _id;
	}
	@Override
	public String toString() {
		// All five fields are printed, with null Strings shown as the text null.
		return "CardTradeBean [_id=" + _id + ", orderId=" + orderId
				+ ", cardId=" + cardId + ", yktTradeInfo=" + yktTradeInfo
				+ ", isUpload=" + isUpload + "]";
	}
	
	
}
