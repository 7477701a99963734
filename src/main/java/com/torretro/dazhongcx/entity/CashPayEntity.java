/*
 * Holds the reply to a cash payment request: a phone, feeNum as a String, a sign, a payId and an
 * int status. parse decodes it and calls getSuccess on the result before returning it.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

/**
 * 说明:现金支付
 *
 */
public class CashPayEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String phone;// 手机号
	private String feeNum; // 充值金额
	private String sign; // 支付宝需要的交易串
	private String payId; // 交易号
	/**
	 * A primitive int, so it reads as 0 when the JSON has no status.
	 */
	private int status;//返回状态
	public static CashPayEntity parse(String json) {
		CashPayEntity entity = FastJsonParser.parseObject(json, CashPayEntity.class);
		entity.getSuccess();
		return entity;
	}
	public String getFeeNum() {
		return feeNum;
	}
	public String getPayId() {
		return payId;
	}
	public String getPhone() {
		return phone;
	}
	/**
	 * Overrides BaseEntity's accessor, so reads through a BaseEntity reference return this class's
	 * sign field.
	 */
	@Override
	public String getSign() {
		return sign;
	}
	public int getStatus() {
		return status;
	}
	public void setFeeNum(String feeNum) {
		this.feeNum = feeNum;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Leaves out status, so the returned state never appears in logs.
	 */
	@Override
	public String toString() {
		return "CashPayEntity [phone=" + phone + ", feeNum=" + feeNum + ", sign=" + sign + ", payId=" + payId + "]";
	}
}
