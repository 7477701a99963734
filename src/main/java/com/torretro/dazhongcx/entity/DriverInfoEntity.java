/*
 * Holds a driver's profile, account balances, vehicle, licence and order-count data as plain
 * fields, each with one getter and one setter, extending BaseEntity and implementing Serializable.
 * Nothing in the class validates values or links them to each other. Each setter stores what it is
 * given and each getter returns it unchanged, so codes such as authStatus, status or isWork hold
 * whatever a caller or deserializer put there. Primitive fields that are never set keep Java's
 * default of 0, which for several of them is also a real code. toString builds a one-line dump of
 * most fields and hides the password and ID number.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class DriverInfoEntity extends BaseEntity implements Serializable {

	/**
	 * Fixed serialization version; if it is changed, instances serialized under the old value fail
	 * to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * 认证状态:
	 * 6 - 是否提交认证
	 * 0 - 认证资料没有填写完整再提交时可以走修改接口
	 * 3 - 认证审核中
	 * 1 - 认证通过
	 * 2 - 认证不通过
	 */
	private int authStatus;
	
	/**
	 * Numeric city id, set separately from the city name string; nothing here keeps the two in
	 * step.
	 */
	private int cityId;
	
	/**
	 * Numeric company id, stored apart from the company name string, and likewise not kept in step
	 * with it.
	 */
	private int companyId;

	/**
	 * An instance whose authStatus was never set returns 0, which under the listed codes reads as
	 * "data incomplete, resubmit through modify", not as "unknown".
	 */
	public int getAuthStatus() {
		return authStatus;
	}

	public String getBakstr1() {
		return bakstr1;
	}

	public String getBakstr2() {
		return bakstr2;
	}

	public String getBakstr3() {
		return bakstr3;
	}

	public String getBakstr4() {
		return bakstr4;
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

	public String getCarTypeDescription() {
		return carTypeDescription;
	}

	public String getCity() {
		return city;
	}

	public int getCityId() {
		return cityId;
	}

	public String getCompany() {
		return company;
	}

	public int getCompanyId() {
		return companyId;
	}

	public String getFacePhoto() {
		return facePhoto;
	}

	public String getFaceToken() {
		return faceToken;
	}

	public int getGrade() {
		return grade;
	}

	public String getGradeScore() {
		return gradeScore;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public int getIsFullTime() {
		return isFullTime;
	}

	public int getIsValid() {
		return isValid;
	}

	public int getIsWork() {
		return isWork;
	}

	public String getJsLicenseNumber() {
		return jsLicenseNumber;
	}

	public long getLastLoginDate() {
		return lastLoginDate;
	}

	public int getLevel() {
		return level;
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
	 * Returns the raw stored value; only toString masks the password, and this getter does not.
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

	public double getPointsSum() {
		return pointsSum;
	}

	public double getProfitToday() {
		return profitToday;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes this entity's data;
	 * returns null if never set.
	 */
	public ArrayList<String> getRefusedAuthInfo() {
		return refusedAuthInfo;
	}

	public String getRefusedReason() {
		return refusedReason;
	}

	public long getRegisterDate() {
		return registerDate;
	}

	public int getRegisterStep() {
		return registerStep;
	}

	public int getServiceStatus() {
		return serviceStatus;
	}

	public String getServiceTel() {
		return serviceTel;
	}

	public int getShowAuthPassMsg() {
		return showAuthPassMsg;
	}

	public int getStatus() {
		return status;
	}

	public double getTotal() {
		return total;
	}

	public int getType() {
		return type;
	}

	public String getUpperCompany() {
		return upperCompany;
	}

	public String getVehicleBrand() {
		return vehicleBrand;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public double getVirtualCurrency() {
		return virtualCurrency;
	}

	public String getXhLicenseNumber() {
		return xhLicenseNumber;
	}

	/** 派活电话 */
	private String serviceTel;

	private String phone;

	private String password;

	// 业务类型: 0网约车/1快车
	private int businessType;

	private int type;
	// 头像
	private String headPic;

	// 真实姓名
	private String name;

	// 身份证号
	private String idNumber;

	// 昵称
	private String nickName;

	private String city;
	
	// 租赁公司
	private String company;

	// 班组
	private String groupName;

	// 等级
	private int level;
	
	/**
	 * The int grade is kept apart from the String gradeScore, and no code here converts one into
	 * the other.
	 */
	private int grade;

	// 司机总收益
	private double total;

	// 司机余额
	private double balance;
	
	/**
	 * The points and virtual currency values are independent doubles, and pointsAvailable is never
	 * checked against pointsSum.
	 */
	private double pointsSum;
	private double pointsAvailable;
	private double virtualCurrency;
	
	// 司机状态：-1 待完善信息，0 待审核，1 审核通过，2 审核失败
	private int status;

	// 车类型
	private int carType;

	/** 车类型描述 */
	private String carTypeDescription;

	// 服务状态: 0/停止/1开启
	private int serviceStatus;

	// 车牌号
	private String carNumber;

	// 待接订单总数
	private int orderCount;

	// 当前完成订单数
	private int orderCountToday;

	// 是否有效
	private int isValid;

	// 注册时间
	private long registerDate;
	
	// 最后登陆时间
	private long lastLoginDate;

	/** 行驶证 */
	private String xhLicenseNumber;
	
	/** 道路驾驶证 */
	private String jsLicenseNumber;
	
	/** 营运证 */
	private String permissionLicenseNumber;
	
	/**
	 * Four string fields with no meaning given in this class; each is stored, returned and printed
	 * as is.
	 */
	private String bakstr1;
	private String bakstr2;
	private String bakstr3;
	private String bakstr4;
	
	/**
	 * registerStep is not included in toString, so it never shows in logged dumps of this entity.
	 */
	private int registerStep;
	
	/**
	 * Held as text, so a score arrives as a String and is never parsed to a number here.
	 */
	private String gradeScore;
	
	/**
	 * 是否上班 0/下班 1/上班
	 */
	private int isWork;
	
	private int isFullTime;	//0.无全职费率 1有全职费率
	
	private int showAuthPassMsg;	//0.不显示 1 显示
	
	private ArrayList<String> refusedAuthInfo; 	//不通过信息
	
	private String refusedReason; //不通过原因
	
	/**
	 * facePhoto and faceToken are both left out of toString output.
	 */
	private String facePhoto;
	
	private String faceToken;
	
	private String upperCompany;
	
	private String vehicleBrand;
	
	private String vehicleType;
	
	private double profitToday;

	/**
	 * Accepts any int; a value outside the listed codes 0, 1, 2, 3 and 6 is stored unchanged.
	 */
	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}

	public void setBakstr1(String bakstr1) {
		this.bakstr1 = bakstr1;
	}

	public void setBakstr2(String bakstr2) {
		this.bakstr2 = bakstr2;
	}

	public void setBakstr3(String bakstr3) {
		this.bakstr3 = bakstr3;
	}

	public void setBakstr4(String bakstr4) {
		this.bakstr4 = bakstr4;
	}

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

	public void setCarTypeDescription(String carTypeDescription) {
		this.carTypeDescription = carTypeDescription;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public void setFacePhoto(String facePhoto) {
		this.facePhoto = facePhoto;
	}

	public void setFaceToken(String faceToken) {
		this.faceToken = faceToken;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setGradeScore(String gradeScore) {
		this.gradeScore = gradeScore;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public void setIsFullTime(int isFullTime) {
		this.isFullTime = isFullTime;
	}

	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}

	public void setIsWork(int isWork) {
		this.isWork = isWork;
	}

	public void setJsLicenseNumber(String jsLicenseNumber) {
		this.jsLicenseNumber = jsLicenseNumber;
	}

	public void setLastLoginDate(long lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public void setLevel(int level) {
		this.level = level;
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

	public void setPointsSum(double pointsSum) {
		this.pointsSum = pointsSum;
	}

	public void setProfitToday(double profitToday) {
		this.profitToday = profitToday;
	}

	/**
	 * Stores the caller's list reference without copying, so later changes to that list show
	 * through getRefusedAuthInfo.
	 */
	public void setRefusedAuthInfo(ArrayList<String> refusedAuthInfo) {
		this.refusedAuthInfo = refusedAuthInfo;
	}

	public void setRefusedReason(String refusedReason) {
		this.refusedReason = refusedReason;
	}

	public void setRegisterDate(long registerDate) {
		this.registerDate = registerDate;
	}

	public void setRegisterStep(int registerStep) {
		this.registerStep = registerStep;
	}

	public void setServiceStatus(int serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}

	public void setShowAuthPassMsg(int showAuthPassMsg) {
		this.showAuthPassMsg = showAuthPassMsg;
	}

	/**
	 * Independent of authStatus; setting one never updates the other.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpperCompany(String upperCompany) {
		this.upperCompany = upperCompany;
	}

	public void setVehicleBrand(String vehicleBrand) {
		this.vehicleBrand = vehicleBrand;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public void setVirtualCurrency(double virtualCurrency) {
		this.virtualCurrency = virtualCurrency;
	}

	public void setXhLicenseNumber(String xhLicenseNumber) {
		this.xhLicenseNumber = xhLicenseNumber;
	}

	/**
	 * The dump leaves out authStatus, registerStep, isWork, isFullTime, showAuthPassMsg,
	 * refusedAuthInfo, refusedReason, facePhoto, faceToken and profitToday.
	 */
	@Override
	public String toString() {
		// A null password or idNumber prints as 'null', and any non-null value prints as '***'.
		// For example, a password of "abc123" appears as password='***', which reveals neither its
		// content nor its length.
		return "DriverInfoEntity{" +
				"serviceTel='" + serviceTel + '\'' +
				", phone='" + phone + '\'' +
				", password='" + (password == null ? null : "***") + '\'' +
				", businessType=" + businessType +
				", type=" + type +
				", headPic='" + headPic + '\'' +
				", name='" + name + '\'' +
				", idNumber='" + (idNumber == null ? null : "***") + '\'' +
				", nickName='" + nickName + '\'' +
				", city='" + city + '\'' +
				", company='" + company + '\'' +
				", groupName='" + groupName + '\'' +
				", level=" + level +
				", grade=" + grade +
				", total=" + total +
				", balance=" + balance +
				", pointsSum=" + pointsSum +
				", pointsAvailable=" + pointsAvailable +
				", virtualCurrency=" + virtualCurrency +
				", status=" + status +
				", carType=" + carType +
				", carTypeDescription='" + carTypeDescription + '\'' +
				", serviceStatus=" + serviceStatus +
				", carNumber='" + carNumber + '\'' +
				", orderCount=" + orderCount +
				", orderCountToday=" + orderCountToday +
				", isValid=" + isValid +
				", registerDate=" + registerDate +
				", lastLoginDate=" + lastLoginDate +
				", xhLicenseNumber='" + xhLicenseNumber + '\'' +
				", jsLicenseNumber='" + jsLicenseNumber + '\'' +
				", permissionLicenseNumber='" + permissionLicenseNumber + '\'' +
				", bakstr1='" + bakstr1 + '\'' +
				", bakstr2='" + bakstr2 + '\'' +
				", bakstr3='" + bakstr3 + '\'' +
				", bakstr4='" + bakstr4 + '\'' +
				", gradeScore='" + gradeScore + '\'' +
				", cityId=" + cityId +
				", companyId=" + companyId +
				", upperCompany='" + upperCompany + '\'' +
				", vehicleBrand='" + vehicleBrand + '\'' +
				", vehicleType='" + vehicleType + '\'' +
				'}';
	}

}
