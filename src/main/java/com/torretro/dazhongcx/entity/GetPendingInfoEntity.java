/*
 * Holds one pending order's details decoded from a JSON string. The static parse method hands the
 * text to FastJsonParser.parseObject with this class as the target type, calls the inherited
 * getSuccess on the result, and returns it. Every field has a plain getter and setter with no
 * checks or derived values, so each getter returns exactly what was stored. toString prints most
 * of the fields on one line.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class GetPendingInfoEntity extends BaseEntity {

	/**
	 * The value getSuccess returns is discarded. Because the call dereferences o, a null result
	 * from parseObject makes parse throw NullPointerException instead of returning null.
	 */
	public static GetPendingInfoEntity parse(String jsonStr) {
		GetPendingInfoEntity o = FastJsonParser.parseObject(jsonStr,GetPendingInfoEntity.class);
		o.getSuccess();
		return o;
	}
	/**
	 * Java serialization compares this constant when it reads a stored instance of a serializable
	 * class. Keeping it at 1 across edits lets older streams load, so change it only when old data
	 * must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Some fields are float (actualPrice, expectedKm, expectedPrice, virtual) and others double
	 * (distance, increasePrice, planMoney). Mixing them widens the float first, so 0.1f == 0.1 is
	 * false: 0.1f becomes 0.10000000149011612.
	 */
	private float actualPrice;
	private String bakstr2;
	/**
	 * bookDate, callDate and pendingDate are stored as the JSON supplies them; this class never
	 * converts or compares them. A field the parser never sets keeps Java's default of 0.
	 */
	private long bookDate;
	private int businessType;
	private long callDate;
	private String callbackPhone;
	private int carNumber;
	private String carType;
	private int chargeType;
	private String city;
	private int customerGrade;
	private String customerName;
	private String customerPhone;
	private double distance;
	private String endGps;
	private String endPlace;
	private float expectedKm;
	private float expectedPrice;
	private int grabTime;
	private double increasePrice;
	/**
	 * isVip is an int rather than a boolean, so callers must compare it with numbers; nothing here
	 * limits it to particular values.
	 */
	private int isVip;
	private String orderId;
	private String orderStyle;
	private int orderType;
	private long pendingDate;
	private double planMoney;
	private String pushDescripetion;
	private String startGps;
	private String startPlace;
	private int status;
	private String vipMoneyDescription;
	private String vipUserDescription;
	private float virtual;
	private int watchTime;

	/**
	 * This getter, and each setter below, reads or writes the field directly with no validation,
	 * so a negative price or a null string passes straight through.
	 */
	public float getActualPrice() {
		return actualPrice;
	}

	public String getBakstr2() {
		return bakstr2;
	}

	public long getBookDate() {
		return bookDate;
	}

	public int getBusinessType() {
		return businessType;
	}

	public long getCallDate() {
		return callDate;
	}

	public String getCallbackPhone() {
		return callbackPhone;
	}

	public int getCarNumber() {
		return carNumber;
	}

	public String getCarType() {
		return carType;
	}

	public int getChargeType() {
		return chargeType;
	}

	public String getCity() {
		return city;
	}

	public int getCustomerGrade() {
		return customerGrade;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public double getDistance() {
		return distance;
	}

	public String getEndGps() {
		return endGps;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public float getExpectedKm() {
		return expectedKm;
	}

	public float getExpectedPrice() {
		return expectedPrice;
	}

	public int getGrabTime() {
		return grabTime;
	}

	public double getIncreasePrice() {
		return increasePrice;
	}

	public int getIsVip() {
		return isVip;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderStyle() {
		return orderStyle;
	}

	public int getOrderType() {
		return orderType;
	}

	public long getPendingDate() {
		return pendingDate;
	}

	public double getPlanMoney() {
		return planMoney;
	}

	public String getPushDescripetion() {
		return pushDescripetion;
	}

	public String getStartGps() {
		return startGps;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public int getStatus() {
		return status;
	}

	public String getVipMoneyDescription() {
		return vipMoneyDescription;
	}

	public String getVipUserDescription() {
		return vipUserDescription;
	}

	public float getVirtual() {
		return virtual;
	}

	public int getWatchTime() {
		return watchTime;
	}

	public void setActualPrice(float actualPrice) {
		this.actualPrice = actualPrice;
	}

	public void setBakstr2(String bakstr2) {
		this.bakstr2 = bakstr2;
	}

	public void setBookDate(long bookDate) {
		this.bookDate = bookDate;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public void setCallDate(long callDate) {
		this.callDate = callDate;
	}

	public void setCallbackPhone(String callbackPhone) {
		this.callbackPhone = callbackPhone;
	}

	public void setCarNumber(int carNumber) {
		this.carNumber = carNumber;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCustomerGrade(int customerGrade) {
		this.customerGrade = customerGrade;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setEndGps(String endGps) {
		this.endGps = endGps;
	}

	public void setEndPlace(String endPlace) {
		this.endPlace = endPlace;
	}

	public void setExpectedKm(float expectedKm) {
		this.expectedKm = expectedKm;
	}

	public void setExpectedPrice(float expectedPrice) {
		this.expectedPrice = expectedPrice;
	}

	public void setGrabTime(int grabTime) {
		this.grabTime = grabTime;
	}

	public void setIncreasePrice(double increasePrice) {
		this.increasePrice = increasePrice;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderStyle(String orderStyle) {
		this.orderStyle = orderStyle;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public void setPendingDate(long pendingDate) {
		this.pendingDate = pendingDate;
	}

	public void setPlanMoney(double planMoney) {
		this.planMoney = planMoney;
	}

	public void setPushDescripetion(String pushDescripetion) {
		this.pushDescripetion = pushDescripetion;
	}

	public void setStartGps(String startGps) {
		this.startGps = startGps;
	}

	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setVipMoneyDescription(String vipMoneyDescription) {
		this.vipMoneyDescription = vipMoneyDescription;
	}

	public void setVipUserDescription(String vipUserDescription) {
		this.vipUserDescription = vipUserDescription;
	}

	public void setVirtual(float virtual) {
		this.virtual = virtual;
	}

	public void setWatchTime(int watchTime) {
		this.watchTime = watchTime;
	}

	@Override
	public String toString() {
		// Each field is concatenated explicitly, so a field shows up only if it is listed here;
		// isVip, vipMoneyDescription and vipUserDescription are not printed. A null string prints
		// inside its quotes, as city='null'.
		return "GetPendingInfoEntity{" +
				"orderId='" + orderId + '\'' +
				", city='" + city + '\'' +
				", businessType=" + businessType +
				", orderType=" + orderType +
				", orderStyle='" + orderStyle + '\'' +
				", carType='" + carType + '\'' +
				", carNumber=" + carNumber +
				", startPlace='" + startPlace + '\'' +
				", startGps='" + startGps + '\'' +
				", endPlace='" + endPlace + '\'' +
				", endGps='" + endGps + '\'' +
				", expectedKm=" + expectedKm +
				", expectedPrice=" + expectedPrice +
				", customerPhone='" + customerPhone + '\'' +
				", customerName='" + customerName + '\'' +
				", callDate=" + callDate +
				", bookDate=" + bookDate +
				", customerGrade=" + customerGrade +
				", virtual=" + virtual +
				", callbackPhone='" + callbackPhone + '\'' +
				", bakstr2='" + bakstr2 + '\'' +
				", increasePrice=" + increasePrice +
				", pendingDate=" + pendingDate +
				", status=" + status +
				", distance=" + distance +
				", pushDescripetion='" + pushDescripetion + '\'' +
				", watchTime=" + watchTime +
				", grabTime=" + grabTime +
				", actualPrice=" + actualPrice +
				", chargeType=" + chargeType +
				", planMoney=" + planMoney +
				'}';
	}
}
