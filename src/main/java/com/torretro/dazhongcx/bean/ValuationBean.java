/*
 * Holds one order's fare-metering snapshot as a mutable, serializable bean: identity fields,
 * location readings, timing counters, and real versus displayed price and mileage. Every field has
 * a plain getter and setter with no validation or derived values, so any consistency between
 * related fields, such as curPrice and showPrice, rests with whoever sets them. The field names
 * match, in the same order, the columns of the t_valuation table that DBHelper creates, so a field
 * added here needs a matching column there.
 */
package com.torretro.dazhongcx.bean;

import java.io.Serializable;

public class ValuationBean implements Serializable {

	/**
	 * Fixed serialization version; Java deserialization rejects a stream whose stored value
	 * differs from this one, so changing it stops older serialized instances from loading.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Mirrors the autoincrement _id primary key of t_valuation and stays 0 until set, while
	 * orderId is the column that t_valuation declares unique.
	 */
	private long _id;
	// 订单号
	private String orderId;
	// 手机号
	private String phone;
	// 是否结束计价
	private boolean isFinishValuation;
	// 开始计价时间
	private long startValuationTime;
	// 当前纬度
	private double latitude;
	// 当前经度
	private double longitude;
	// 上一次纬度
	private double preLatitude;
	// 上一次经度
	private double preLongitude;
	// 当前纬度
	private double curLatitude;
	// 当前经度
	private double curLongitude;
	// 是否第一次收集数据
	private boolean is1Second;
	// 是否获取定位成功
	private boolean isSuccessLoc;
	// 当前时间
	private long currentTime;
	// 计几秒钟
	private int timer;
	// 当前真实价格
	private double curPrice;
	// 当前展示价格
	private int showPrice;
	// 当前里程
	private double curMileage;
	// 当前展示里程
	private double showMileage;
	// 总计费时间(s)
	private long totalTime;
	// 夜间时间(s)
	private long nightTime;

	/**
	 * Every field starts at its Java default, so numbers are 0, flags are false, and orderId and
	 * phone are null.
	 */
	public ValuationBean() {
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * For the boolean fields the getter keeps the field's name while the setter drops the "is", so
	 * setFinishValuation writes isFinishValuation.
	 */
	public boolean isFinishValuation() {
		return isFinishValuation;
	}

	public void setFinishValuation(boolean isFinishValuation) {
		this.isFinishValuation = isFinishValuation;
	}

	public long getStartValuationTime() {
		return startValuationTime;
	}

	public void setStartValuationTime(long startValuationTime) {
		this.startValuationTime = startValuationTime;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getPreLatitude() {
		return preLatitude;
	}

	public void setPreLatitude(double preLatitude) {
		this.preLatitude = preLatitude;
	}

	public double getPreLongitude() {
		return preLongitude;
	}

	public void setPreLongitude(double preLongitude) {
		this.preLongitude = preLongitude;
	}

	public double getCurLatitude() {
		return curLatitude;
	}

	public void setCurLatitude(double curLatitude) {
		this.curLatitude = curLatitude;
	}

	public double getCurLongitude() {
		return curLongitude;
	}

	public void setCurLongitude(double curLongitude) {
		this.curLongitude = curLongitude;
	}

	public boolean isIs1Second() {
		return is1Second;
	}

	public void setIs1Second(boolean is1Second) {
		this.is1Second = is1Second;
	}

	public boolean isSuccessLoc() {
		return isSuccessLoc;
	}

	public void setSuccessLoc(boolean isSuccessLoc) {
		this.isSuccessLoc = isSuccessLoc;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public int getTimer() {
		return timer;
	}

	public void setTimer(int timer) {
		this.timer = timer;
	}

	public double getCurPrice() {
		return curPrice;
	}

	public void setCurPrice(double curPrice) {
		this.curPrice = curPrice;
	}

	/**
	 * showPrice is an int while curPrice is a double; the bean does no rounding between them, and
	 * each is stored exactly as set.
	 */
	public int getShowPrice() {
		return showPrice;
	}

	public void setShowPrice(int showPrice) {
		this.showPrice = showPrice;
	}

	public double getCurMileage() {
		return curMileage;
	}

	public void setCurMileage(double curMileage) {
		this.curMileage = curMileage;
	}

	public double getShowMileage() {
		return showMileage;
	}

	public void setShowMileage(double showMileage) {
		this.showMileage = showMileage;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public long getNightTime() {
		return nightTime;
	}

	public void setNightTime(long nightTime) {
		this.nightTime = nightTime;
	}

	/**
	 * Lists every field in declaration order, phone included, so the string carries the same
	 * contents as a t_valuation row.
	 */
	@Override
	public String toString() {
		return "ValuationBean [_id=" + _id + ", orderId=" + orderId
				+ ", phone=" + phone + ", isFinishValuation="
				+ isFinishValuation + ", startValuationTime="
				+ startValuationTime + ", latitude=" + latitude + ", longitude="
				+ longitude + ", preLatitude=" + preLatitude + ", preLongitude="
				+ preLongitude + ", curLatitude=" + curLatitude
				+ ", curLongitude=" + curLongitude + ", is1Second=" + is1Second
				+ ", isSuccessLoc=" + isSuccessLoc + ", currentTime="
				+ currentTime + ", timer=" + timer + ", curPrice=" + curPrice
				+ ", showPrice=" + showPrice + ", curMileage=" + curMileage
				+ ", showMileage=" + showMileage + ", totalTime=" + totalTime
				+ ", nightTime=" + nightTime + "]";
	}

}
