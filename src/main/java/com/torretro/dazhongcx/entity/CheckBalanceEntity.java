/*
 * Holds an account balance reply decoded from JSON. It has withdrawable and frozen money as
 * doubles, int codes for car type, withdrawal day and whether withdrawal is allowed, note and link
 * strings, two payment strings and a nested BankAccountInfo. parse decodes it with FastJsonParser
 * and calls getSuccess on it before returning. BankAccountInfo carries the withdrawal account
 * details and is reached through getBankAccountInfo.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.io.Serializable;

/**
 * @说明:查询账户余额
 */
public class CheckBalanceEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * canWithdrawal is an int flag, not a boolean, and defaults to 0 when missing.
	 */
	private int carType, //车的类型
		withdrawalDay, //可以提现的日期
		canWithdrawal;//是否可以提现
	/**
	 * These are doubles, so arithmetic on them can show binary rounding; for example, 0.1 + 0.2
	 * yields 0.30000000000000004.
	 */
	private double money,//可提现金额
			freezeMoney;//不可提现金额
	private String withdrawalNote,//账户说明
			withdrawalTipsLink,//账户说明链接
			aliPay,
			wxPay;
	/**
	 * Null when the reply carries no account. Its type is a non-static inner class, so every
	 * instance holds a reference to an enclosing CheckBalanceEntity and needs one to be created,
	 * and serializing it also tries to write that enclosing object.
	 */
	private BankAccountInfo bankAccountInfo;
	
	public static CheckBalanceEntity parse(String json) {
		CheckBalanceEntity entity = FastJsonParser.parseObject(json, CheckBalanceEntity.class);
	   entity.getSuccess();
	   return entity;
  }

	public String getAliPay() {
		return aliPay;
	}

	public BankAccountInfo getBankAccountInfo() {
		return bankAccountInfo;
	}

	public int getCanWithdrawal() {
		return canWithdrawal;
	}

	public int getCarType() {
		return carType;
	}

	public double getFreezeMoney() {
		return freezeMoney;
	}

	public double getMoney() {
		return money;
	}

	public int getWithdrawalDay() {
		return withdrawalDay;
	}

	public String getWithdrawalNote() {
		return withdrawalNote;
	}

	public String getWithdrawalTipsLink() {
		return withdrawalTipsLink;
	}

	public String getWxPay() {
		return wxPay;
	}

	public void setAliPay(String aliPay) {
		this.aliPay = aliPay;
	}

	public void setBankAccountInfo(BankAccountInfo bankAccountInfo) {
		this.bankAccountInfo = bankAccountInfo;
	}

	public void setCanWithdrawal(int canWithdrawal) {
		this.canWithdrawal = canWithdrawal;
	}

	public void setCarType(int carType) {
		this.carType = carType;
	}

	public void setFreezeMoney(double freezeMoney) {
		this.freezeMoney = freezeMoney;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setWithdrawalDay(int withdrawalDay) {
		this.withdrawalDay = withdrawalDay;
	}

	public void setWithdrawalNote(String withdrawalNote) {
		this.withdrawalNote = withdrawalNote;
	}

	public void setWithdrawalTipsLink(String withdrawalTipsLink) {
		this.withdrawalTipsLink = withdrawalTipsLink;
	}

	public void setWxPay(String wxPay) {
		this.wxPay = wxPay;
	}

	/**
	 * 提现账户信息
	 */
	public class BankAccountInfo implements Serializable {

	    /**
	     * All six strings stay null when the JSON lacks them.
	     */
	    private String accountName,//卡主姓名
		bankNumber,//卡尾号
		bankName,//所属银行
		bankNameWithTailNumber,//所属银行及卡尾号
		cardNumber,//卡号
		brokerageNote;
	    /**
	     * Both are int codes that default to 0 when absent.
	     */
	    private int brokerage,
		cardType;

		public String getAccountName() {
			return accountName;
		}

		public String getBankName() {
			return bankName;
		}

		public String getBankNameWithTailNumber() {
			return bankNameWithTailNumber;
		}

		public String getBankNumber() {
			return bankNumber;
		}

		public int getBrokerage() {
			return brokerage;
		}

		public String getBrokerageNote() {
			return brokerageNote;
		}

		public String getCardNumber() {
			return cardNumber;
		}

		public int getCardType() {
			return cardType;
		}

		public void setAccountName(String accountName) {
			this.accountName = accountName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public void setBankNameWithTailNumber(String bankNameWithTailNumber) {
			this.bankNameWithTailNumber = bankNameWithTailNumber;
		}

		public void setBankNumber(String bankNumber) {
			this.bankNumber = bankNumber;
		}

		public void setBrokerage(int brokerage) {
			this.brokerage = brokerage;
		}

		public void setBrokerageNote(String brokerageNote) {
			this.brokerageNote = brokerageNote;
		}

		public void setCardNumber(String cardNumber) {
			this.cardNumber = cardNumber;
		}

		public void setCardType(int cardType) {
			this.cardType = cardType;
		}
	}
 	/**
 	 * Prints only aliPay, wxPay, money and freezeMoney; the account details and withdrawal codes
 	 * are left out.
 	 */
 	@Override
	public String toString() {
		return "CheckBalanceEntity [aliPay=" + aliPay + ", wxPay=" + wxPay + ", money=" + money + ", freezeMoney="
				+ freezeMoney + "]";
	}

}
