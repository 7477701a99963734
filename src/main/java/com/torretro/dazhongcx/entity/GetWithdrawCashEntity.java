/*
 * Holds six double amounts in two groups of three, the available* fields and the three* fields,
 * decoded from JSON. parse passes the text to FastJsonParser.parseObject for this class, calls the
 * inherited getSuccess, and returns the object. The getters and setters only read and write the
 * fields.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class GetWithdrawCashEntity extends BaseEntity {
	/**
	 * The result of getSuccess is discarded. A null parser result throws NullPointerException on
	 * that call.
	 */
	public static GetWithdrawCashEntity parse(String jsonStr) {
		GetWithdrawCashEntity o = FastJsonParser.parseObject(jsonStr,GetWithdrawCashEntity.class);
		o.getSuccess();
		return o;
	}
	/**
	 * No relation between the amounts is enforced; for example, availableAmount is not computed
	 * from availableBalance and availableBonus. Each field holds exactly what was parsed or set.
	 */
	private double availableAmount;
	private double availableBalance;
	private double availableBonus;
	private double threeBalance;
	private double threeBonus;
	private double threeAmount;

	public double getThreeAmount() {
		return threeAmount;
	}

	public void setThreeAmount(double threeAmount) {
		this.threeAmount = threeAmount;
	}

	public double getAvailableAmount() {
		return availableAmount;
	}

	public double getAvailableBalance() {
		return availableBalance;
	}

	public double getAvailableBonus() {
		return availableBonus;
	}

	public double getThreeBalance() {
		return threeBalance;
	}

	public double getThreeBonus() {
		return threeBonus;
	}



	public void setAvailableAmount(double availableAmount) {
		this.availableAmount = availableAmount;
	}

	public void setAvailableBalance(double availableBalance) {
		this.availableBalance = availableBalance;
	}

	public void setAvailableBonus(double availableBonus) {
		this.availableBonus = availableBonus;
	}

	public void setThreeBalance(double threeBalance) {
		this.threeBalance = threeBalance;
	}

	public void setThreeBonus(double threeBonus) {
		this.threeBonus = threeBonus;
	}

	@Override
	public String toString() {
		// All six amounts are printed with Java's double formatting, so 12.5 prints as 12.5 and
		// 1.0E7 appears for ten million.
		return "GetWithdrawCashEntity{" +
				"availableAmount=" + availableAmount +
				", availableBalance=" + availableBalance +
				", availableBonus=" + availableBonus +
				", threeBalance=" + threeBalance +
				", threeBonus=" + threeBonus +
				", threeAmount=" + threeAmount +
				'}';
	}
}
