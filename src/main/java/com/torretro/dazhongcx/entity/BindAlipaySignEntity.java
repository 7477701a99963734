/*
 * Holds the reply to a bind request: a phone, a double amount feeNum, a sign string and a payId.
 * parse decodes it from JSON and calls getSuccess on the result before returning it.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

/**
 * 说明:获取绑定支付宝交易号、加密字串等
 *
 */
public class BindAlipaySignEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String phone;// 手机号
	/**
	 * feeNum is a double here but a String in CashPayEntity, so the two replies are not
	 * interchangeable.
	 */
	private double feeNum; // 充值金额
	private String sign; // 支付宝需要的交易串
	private String payId; // 交易号

	public static BindAlipaySignEntity parse(String json) {
		BindAlipaySignEntity entity = FastJsonParser.parseObject(json, BindAlipaySignEntity.class);
		entity.getSuccess();
		return entity;
	}

	public double getFeeNum() {
		return feeNum;
	}

	public String getPayId() {
		return payId;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Overrides the BaseEntity accessor, so code that reads getSign through a BaseEntity reference
	 * gets this class's own sign field.
	 */
	@Override
	public String getSign() {
		return sign;
	}

	public void setFeeNum(double feeNum) {
		this.feeNum = feeNum;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Paired override that writes the same field getSign reads.
	 */
	@Override
	public void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public String toString() {
		return "BindAlipaySignEntity [phone=" + phone + ", feeNum=" + feeNum + ", sign=" + sign + ", payId=" + payId
				+ "]";
	}

}
