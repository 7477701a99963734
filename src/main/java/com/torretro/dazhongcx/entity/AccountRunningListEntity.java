/*
 * Holds a list of money-detail rows decoded from JSON, on top of the common fields of BaseEntity.
 * parse runs FastJsonParser.parseObject on the whole JSON text, calls getSuccess on the result and
 * returns it. Each element of data is one DataEntity row.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.util.List;

/**
 * 说明:金额明细
 *
 */
public class AccountRunningListEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null if never set, so iterate only after checking it.
	 */
	private List<DataEntity> data;

	/**
	 * Calls getSuccess on the parsed object before returning it; a null result from parseObject
	 * would make that call throw NullPointerException.
	 */
	public static AccountRunningListEntity parse(String json) {
		AccountRunningListEntity entity = FastJsonParser.parseObject(json, AccountRunningListEntity.class);
		entity.getSuccess();
		return entity;
	}

	public List<DataEntity> getData() {
		return data;
	}

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "RunningListEntity [data=" + data + "]";
	}
	
	/**
	 * One detail row. The amount is held both as a double (money) and as a ready-made string
	 * (moneyStr). It also has a type code with its text, a createDate held as a long, and two int
	 * status codes that default to 0 when absent.
	 */
	public static class DataEntity{
		private String phone;
		private int type;
		private double money;
		private long createDate;
		private String typeStr;
		private String moneyStr;
		private int outInStatus;
		private int withdrawalStatus;
		public long getCreateDate() {
			return createDate;
		}
		public double getMoney() {
			return money;
		}
		public String getMoneyStr() {
			return moneyStr;
		}
		public int getOutInStatus() {
			return outInStatus;
		}
		public String getPhone() {
			return phone;
		}
		public int getType() {
			return type;
		}
		public String getTypeStr() {
			return typeStr;
		}
		public int getWithdrawalStatus() {
			return withdrawalStatus;
		}
		public void setCreateDate(long createDate) {
			this.createDate = createDate;
		}
		public void setMoney(double money) {
			this.money = money;
		}
		public void setMoneyStr(String moneyStr) {
			this.moneyStr = moneyStr;
		}
		public void setOutInStatus(int outInStatus) {
			this.outInStatus = outInStatus;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public void setType(int type) {
			this.type = type;
		}
		public void setTypeStr(String typeStr) {
			this.typeStr = typeStr;
		}
		public void setWithdrawalStatus(int withdrawalStatus) {
			this.withdrawalStatus = withdrawalStatus;
		}
		/**
		 * Leaves out outInStatus and withdrawalStatus, so those two codes don't show in logs.
		 */
		@Override
		public String toString(){
			return "DataEntity [phone="+phone+", type="+type+", money="+money+", createDate="+createDate+", typeStr="+typeStr+", moneyStr="+moneyStr+"]";
		}
		
	}
}
