/*
 * Holds an account's balance and a list of entries decoded from JSON, all kept under the single
 * data field as a GuoBinEntity. parse decodes through FastJsonParser.parseObject, calls the
 * inherited getSuccess, and returns the object. GuoBinEntity and its DataEntity are inner
 * (non-static) classes nested two levels deep.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.util.List;

public class GuoBinAccountInfoEntity extends BaseEntity {
	/**
	 * getSuccess's return value is unused, and a null parse result raises NullPointerException at
	 * that call.
	 */
	public static GuoBinAccountInfoEntity parse(String jsonStr) {
		GuoBinAccountInfoEntity o = FastJsonParser.parseObject(jsonStr,GuoBinAccountInfoEntity.class);
		o.getSuccess();
		return o;
	}

	/**
	 * data is null until it is set, so getData().getBalance() throws NullPointerException if it
	 * was never filled.
	 */
	private GuoBinEntity data;

	public GuoBinEntity getData() {
		return data;
	}

	public void setData(GuoBinEntity data) {
		this.data = data;
	}

	/**
	 * As a non-static inner class, each GuoBinEntity holds a reference to an enclosing
	 * GuoBinAccountInfoEntity. Creating one outside this class therefore needs that instance, as
	 * in outer.new GuoBinEntity().
	 */
	public class GuoBinEntity{
		private List<DataEntity> list;
		private double balance;
		public List<DataEntity> getList() {
			return list;
		}
		public double getBalance() {
			return balance;
		}
		@Override
		public String toString() {
			// The list is printed through its own toString, which for standard java.util lists
			// calls each DataEntity's toString in turn; a null list prints as list=null.
			return "GuoBinEntity{" +
					"list=" + list +
					", balance=" + balance +
					'}';
		}
		public void setList(List<DataEntity> list) {
			this.list = list;
		}
		public void setBalance(double balance) {
			this.balance = balance;
		}
		/**
		 * DataEntity is also non-static, so each instance needs an enclosing GuoBinEntity, as in
		 * g.new DataEntity().
		 */
		public class DataEntity{
			private String createDate;
			private String description;
			/**
			 * money is an int while moneyStr is a separate String; this class keeps no link
			 * between them, so setting one leaves the other unchanged.
			 */
			private int money;
			private String moneyStr;
			private int outInStatus;
			private String phone;
			private int type;
			private String typeStr;
			private int withdrawalStatus;
			public String getCreateDate() {
				return createDate;
			}
			public String getDescription() {
				return description;
			}
			public int getMoney() {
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
			public void setCreateDate(String createDate) {
				this.createDate = createDate;
			}
			public void setDescription(String description) {
				this.description = description;
			}
			public void setMoney(int money) {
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
			@Override
			public String toString() {
				return "DataEntity{" +
						"createDate='" + createDate + '\'' +
						", description='" + description + '\'' +
						", money=" + money +
						", moneyStr='" + moneyStr + '\'' +
						", outInStatus=" + outInStatus +
						", phone='" + phone + '\'' +
						", type=" + type +
						", typeStr='" + typeStr + '\'' +
						", withdrawalStatus=" + withdrawalStatus +
						'}';
			}

		}

	}
}
