/*
 * Holds a driver's account summary and the linked bank card as plain fields with getters and
 * setters. It does not extend BaseEntity and has no parse method, so another class must create and
 * fill it. @Keep keeps the shrinker from removing or renaming it. The nested BankAccountInfoBean
 * is reached only through bankAccountInfo.
 */
package com.torretro.dazhongcx.entity;

import android.support.annotation.Keep;

@Keep
public class DriverAccountInfo {

	/**
	 * Null unless JSON binding or a caller supplies it, so readers must check it before reading
	 * card fields.
	 */
	private BankAccountInfoBean bankAccountInfo;
	/**
	 * aliPay and wxPay are plain strings and stay null when not supplied.
	 */
	private String aliPay;

	/**
	 * Amounts are doubles and carry binary rounding; for example, 1.1 + 2.2 gives
	 * 3.3000000000000003, so round before showing or comparing balance, freezeMoney and the
	 * others.
	 */
	private double freezeMoney;
	/**
	 * canWithdrawal, withdrawalDay and lastWithdrawalStatus are int codes copied as is. This class
	 * gives them no meaning, and each defaults to 0.
	 */
	private int canWithdrawal;
	private String selfOrNot;
	private String wxPay;
	private int carType;
	private double balance;

	private double money;
	private String withdrawalNote;
	private String withdrawalTipsLink;
	private int withdrawalDay;
	private double comingAmount;
	private int lastWithdrawalStatus;
	public BankAccountInfoBean getBankAccountInfo() {
		return bankAccountInfo;
	}

	public void setBankAccountInfo(BankAccountInfoBean bankAccountInfo) {
		this.bankAccountInfo = bankAccountInfo;
	}

	public String getAliPay() {
		return aliPay;
	}

	public void setAliPay(String aliPay) {
		this.aliPay = aliPay;
	}

	public double getFreezeMoney() {
		return freezeMoney;
	}

	public void setFreezeMoney(double freezeMoney) {
		this.freezeMoney = freezeMoney;
	}

	public int getCanWithdrawal() {
		return canWithdrawal;
	}

	public void setCanWithdrawal(int canWithdrawal) {
		this.canWithdrawal = canWithdrawal;
	}

	public String getSelfOrNot() {
		return selfOrNot;
	}

	public void setSelfOrNot(String selfOrNot) {
		this.selfOrNot = selfOrNot;
	}

	public String getWxPay() {
		return wxPay;
	}

	public void setWxPay(String wxPay) {
		this.wxPay = wxPay;
	}

	public int getCarType() {
		return carType;
	}

	public void setCarType(int carType) {
		this.carType = carType;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getWithdrawalNote() {
		return withdrawalNote;
	}

	public void setWithdrawalNote(String withdrawalNote) {
		this.withdrawalNote = withdrawalNote;
	}

	public String getWithdrawalTipsLink() {
		return withdrawalTipsLink;
	}

	public void setWithdrawalTipsLink(String withdrawalTipsLink) {
		this.withdrawalTipsLink = withdrawalTipsLink;
	}

	public int getWithdrawalDay() {
		return withdrawalDay;
	}

	public void setWithdrawalDay(int withdrawalDay) {
		this.withdrawalDay = withdrawalDay;
	}

	public double getComingAmount() {
		return comingAmount;
	}

	public void setComingAmount(double comingAmount) {
		this.comingAmount = comingAmount;
	}

	public int getLastWithdrawalStatus() {
		return lastWithdrawalStatus;
	}

	public void setLastWithdrawalStatus(int lastWithdrawalStatus) {
		this.lastWithdrawalStatus = lastWithdrawalStatus;
	}

	/**
	 * Bank card details. brokerage is a double and cardType an int code, both 0 when not set,
	 * while the text fields default to null.
	 */
	public static class BankAccountInfoBean {
		private String accountName;
		private String bankName;

		private String bankNumber;
		private double brokerage;
		private String brokerageNote;
		private String cardNumber;

		private int cardType;

		public String getAccountName() {
			return accountName;
		}

		public void setAccountName(String accountName) {
			this.accountName = accountName;
		}

		public String getBankName() {
			return bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getBankNumber() {
			return bankNumber;
		}

		public void setBankNumber(String bankNumber) {
			this.bankNumber = bankNumber;
		}

		public double getBrokerage() {
			return brokerage;
		}

		public void setBrokerage(double brokerage) {
			this.brokerage = brokerage;
		}

		public String getBrokerageNote() {
			return brokerageNote;
		}

		public void setBrokerageNote(String brokerageNote) {
			this.brokerageNote = brokerageNote;
		}

		public String getCardNumber() {
			return cardNumber;
		}

		public void setCardNumber(String cardNumber) {
			this.cardNumber = cardNumber;
		}

		public int getCardType() {
			return cardType;
		}

		public void setCardType(int cardType) {
			this.cardType = cardType;
		}
	}
}
