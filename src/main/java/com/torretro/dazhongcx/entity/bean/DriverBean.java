/*
 * Carries a driver account record: login phone and password, identity and profile fields,
 * operating city and company, three double balances, car details, order counters, a validity flag,
 * a registration time and three licence numbers. Every field is private, with one getter and one
 * setter that store or return it unchanged, so any value, null included, is accepted. The class is
 * Serializable, and none of its fields is transient.
 */
package com.torretro.dazhongcx.entity.bean;

import java.io.Serializable;

/**
 *	车主数据
 */


public class DriverBean implements Serializable {

	/**
	 * A fixed version id keeps old serialized data readable while compatible fields are added;
	 * changing a field's type still breaks reading it.
	 */
	private static final long serialVersionUID = 1L;
	
	private long _id;			// 行编号
	private String phone;		// 手机号
	/**
	 * Kept in memory exactly as set, and written by default Java serialization like every other
	 * field here.
	 */
	private String password;		// 密码	
	private int businessType; // 小运力商编号
	private int type;			// 司机类型
	private String headPic;	// 头像
	private String name;		// 姓名
	private String nickName;		//	昵称
	private String idNumber;	// 身份证号
	private String city;		// 运营城市
	private String company;	// 所属公司
	private int grade;		// 准入级别
	/**
	 * balance, pointsAvailable and virtualCurrency are doubles, so sums can carry binary rounding;
	 * for example 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double balance;	// 充值余额
	private double pointsAvailable;// 现金资产
	private double virtualCurrency;// 虚拟货币
	
	private int carType;		// 车型编号
	private String carNumber;	// 车牌
	
	/**
	 * Both counters hold only what a setter last stored; nothing in this class resets the daily
	 * count.
	 */
	private int orderCount;	// 总订单数
	private int orderCountToday;	// 今天已接订单数
	/**
	 * An int rather than a boolean, reading 0 until set.
	 */
	private int isValid;	// 是否有效
	/**
	 * A long value whose unit this class does not fix.
	 */
	private long registerDate;	//注册时间
	
	/**
	 * The three licence numbers are free text, with no format check.
	 */
	private String xhLicenseNumber;
	private String jsLicenseNumber;
	private String permissionLicenseNumber;		//营运许可证
	
	/**
	 * bakstr1 and bakstr2 are ints, both 0 until set.
	 */
	private int bakstr1;
	private int bakstr2;
	
	/**
	 * Getters return fields directly; for Strings this is the same reference that a setter was
	 * given.
	 */
	public int getBakstr1() {
		return bakstr1;
	}
	
	public int getBakstr2() {
		return bakstr2;
	}
	
	public double getBalance() {
		return balance;
	}
	
	public int getBusinessType() {
		return businessType;
	}
	
	public String getCarNumber() {
		return carNumber;
	}
	
	public int getCarType() {
		return carType;
	}
	
	public String getCity() {
		return city;
	}
	
	public String getCompany() {
		return company;
	}
	
	public int getGrade() {
		return grade;
	}
	
	public String getHeadPic() {
		return headPic;
	}
	
	public String getIdNumber() {
		return idNumber;
	}
	
	public int getIsValid() {
		return isValid;
	}
	
	public String getJsLicenseNumber() {
		return jsLicenseNumber;
	}
	
	public String getName() {
		return name;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public int getOrderCount() {
		return orderCount;
	}
	
	public int getOrderCountToday() {
		return orderCountToday;
	}
	
	/**
	 * Returns the stored password as is; only toString hides it.
	 */
	public String getPassword() {
		return password;
	}
	
	public String getPermissionLicenseNumber() {
		return permissionLicenseNumber;
	}
	
	public String getPhone() {
		return phone;
	}
	public double getPointsAvailable() {
		return pointsAvailable;
	}
	
	public long getRegisterDate() {
		return registerDate;
	}
	
	public int getType() {
		return type;
	}
	
	public double getVirtualCurrency() {
		return virtualCurrency;
	}
	
	public String getXhLicenseNumber() {
		return xhLicenseNumber;
	}
	
	public long get_id() {
		return _id;
	}
	
	public void setBakstr1(int bakstr1) {
		this.bakstr1 = bakstr1;
	}
	
	public void setBakstr2(int bakstr2) {
		this.bakstr2 = bakstr2;
	}
	
	/**
	 * Setters store the argument unchanged, so negative balances or counts are accepted.
	 */
	public void setBalance(double balance) {
		this.balance = balance;
	}
	
	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}
	
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
	
	public void setCarType(int carType) {
		this.carType = carType;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public void setCompany(String company) {
		this.company = company;
	}
	
	public void setGrade(int grade) {
		this.grade = grade;
	}
	
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	
	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}
	
	public void setJsLicenseNumber(String jsLicenseNumber) {
		this.jsLicenseNumber = jsLicenseNumber;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	
	public void setOrderCountToday(int orderCountToday) {
		this.orderCountToday = orderCountToday;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setPermissionLicenseNumber(String permissionLicenseNumber) {
		this.permissionLicenseNumber = permissionLicenseNumber;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setPointsAvailable(double pointsAvailable) {
		this.pointsAvailable = pointsAvailable;
	}
	
	public void setRegisterDate(long registerDate) {
		this.registerDate = registerDate;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setVirtualCurrency(double virtualCurrency) {
		this.virtualCurrency = virtualCurrency;
	}
	
	public void setXhLicenseNumber(String xhLicenseNumber) {
		this.xhLicenseNumber = xhLicenseNumber;
	}
	
	public void set_id(long _id) {
		this._id = _id;
	}

	/**
	 * Every field is printed; password and idNumber show as *** when set.
	 */
	@Override
	public String toString() {
		// Only null is tested, so a null password prints password=null, while an empty password
		// prints password=***.
		return "DriverBean [_id=" + _id 
				+ ", phone=" + phone
				+ ", password=" + (password == null ? null : "***")
				+ ", businessType=" + businessType
				+ ", type=" + type 
				+ ", headPic=" + headPic 
				+ ", name=" + name
				+ ", nickName=" + nickName
				+ ", idNumber=" + (idNumber == null ? null : "***")
				+ ", city=" + city 
				+ ", company="
				+ company + ", grade=" 
				+ grade + ", balance=" 
				+ balance + ", pointsAvailable=" + pointsAvailable
				+ ", virtualCurrency=" + virtualCurrency 
				+ ", carType=" + carType
				+ ", carNumber=" + carNumber 
				+ ", orderCount=" + orderCount
				+ ", orderCountToday=" + orderCountToday 
				+ ", isValid=" + isValid
				+ ", registerDate=" + registerDate 
				+ ", xhLicenseNumber=" + xhLicenseNumber
				+ ", jsLicenseNumber=" + jsLicenseNumber 
				+ ", permissionLicenseNumber="
				+ permissionLicenseNumber + ", bakstr1=" + bakstr1
				+ ", bakstr2=" + bakstr2 + "]";
	}
	
	
	
}
