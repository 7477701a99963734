/*
 * Holds one charge standard bound from a JSON response by parse through FastJsonParser. It carries
 * start price, included mileage and time, unit, waiting, peak, overtime, return-empty and night
 * prices, plus city, order type and two peak time windows. Values are stored exactly as received,
 * with money as double, counts as int and clock times as strings. No method computes a fare or
 * checks a range, so the class only carries data through getters, setters and a diagnostic
 * toString.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.io.Serializable;

/**
 * 功能： 查询计费包对象信息result entity
 */
public class GetChargeStandardResultEntity extends BaseEntity implements
		Serializable {
	/**
	 * Fixed at 1L; changing it makes previously serialized instances fail to deserialize, so alter
	 * it only when an incompatible serialized form is intended.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Delegates all binding to FastJsonParser.parseObject, then calls getSuccess and ignores its
	 * result; a null from the parser would throw NullPointerException on that call.
	 */
	public static GetChargeStandardResultEntity parse(String response) {
		GetChargeStandardResultEntity entity = FastJsonParser.parseObject(
                response, GetChargeStandardResultEntity.class);

		entity.getSuccess();

		return entity;
	}

	/**
	 * No unit or range is enforced on these; id, usage, type and carType are opaque ints whose
	 * codes this class does not interpret.
	 */
	private int id;
	private int usage;
	private int type;

	private int carType;
	/**
	 * Prices are doubles, which hold binary approximations: 0.1 is not stored exactly, so sums of
	 * these fields can show residue like 0.30000000000000004 and need rounding before display or
	 * comparison.
	 */
	private double startprice;// 起步价(Number)
	private int freemileage;// 包含里程(Number)
	private int freetime;// 包含时间(Number)
	private double unitprice;// 单价(Number)
	private double minuteprice;// 等候费(Number)
	private double peakminuteprice;// 早晚高峰加收等候价格(Number)
	private double overminuteprice;// 超时等候费(Number)
	private int backmileage;// 回空里程(Number)
	private double backmileageprice;// 回空里程费价格(Number)
	private double nightmileageprice;// 夜间价格(Number)
	private double nightminuteprice;// 夜间等候费价格(Number)
	/**
	 * The night window is a pair of strings; nothing here parses or orders them, so a window
	 * crossing midnight can have nighttimefrom later than nighttimeto.
	 */
	private String nighttimefrom;// 夜间时间起时间(String)
	private String nighttimeto;// 夜间时间止时间(String)
	private int cityId;// 所在城市id(Number)
	private int ordertype;// 订单类型(Number)
	private String city;// (String)
	private int waittime;// 等候时间(Number)
	/**
	 * Two peak windows are kept side by side, peakstarttime with peakendtime and peakstarttime2
	 * with peakendtime2; either pair may be null when unset.
	 */
	private String peakstarttime;// 早晚高峰时间起1(String)
	private String peakendtime;// 早晚高峰时间止1(String)
	private String peakstarttime2;// 早晚高峰时间起2(String)
	private String peakendtime2;// 早晚高峰时间止2(String)
	

	/**
	 * An explicit public no-argument constructor; it stays available even if other constructors
	 * are added, which reflective bean creation relies on.
	 */
	public GetChargeStandardResultEntity() {

	}

	public int getBackmileage() {
		return backmileage;
	}

	public double getBackmileageprice() {
		return backmileageprice;
	}

	public int getCarType() {
		return carType;
	}

	public String getCity() {
		return city;
	}

	public int getCityId() {
		return cityId;
	}

	public int getFreemileage() {
		return freemileage;
	}

	public int getFreetime() {
		return freetime;
	}

	public int getId() {
		return id;
	}

	public double getMinuteprice() {
		return minuteprice;
	}

	public double getNightmileageprice() {
		return nightmileageprice;
	}

	public double getNightminuteprice() {
		return nightminuteprice;
	}

	public String getNighttimefrom() {
		return nighttimefrom;
	}

	public String getNighttimeto() {
		return nighttimeto;
	}

	public int getOrdertype() {
		return ordertype;
	}

	public double getOverminuteprice() {
		return overminuteprice;
	}

	public String getPeakendtime() {
		return peakendtime;
	}

	public String getPeakendtime2() {
		return peakendtime2;
	}

	public double getPeakminuteprice() {
		return peakminuteprice;
	}

	public String getPeakstarttime() {
		return peakstarttime;
	}

	public String getPeakstarttime2() {
		return peakstarttime2;
	}

	public double getStartprice() {
		return startprice;
	}

	public int getType() {
		return type;
	}

	public double getUnitprice() {
		return unitprice;
	}

	public int getUsage() {
		return usage;
	}

	public int getWaittime() {
		return waittime;
	}

	/**
	 * Setters copy values in without validation, so negative prices, zero mileage or null strings
	 * are stored as given.
	 */
	public void setBackmileage(int backmileage) {
		this.backmileage = backmileage;
	}

	public void setBackmileageprice(double backmileageprice) {
		this.backmileageprice = backmileageprice;
	}

	public void setCarType(int carType) {
		this.carType = carType;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setFreemileage(int freemileage) {
		this.freemileage = freemileage;
	}

	public void setFreetime(int freetime) {
		this.freetime = freetime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMinuteprice(double minuteprice) {
		this.minuteprice = minuteprice;
	}

	public void setNightmileageprice(double nightmileageprice) {
		this.nightmileageprice = nightmileageprice;
	}

	public void setNightminuteprice(double nightminuteprice) {
		this.nightminuteprice = nightminuteprice;
	}

	public void setNighttimefrom(String nighttimefrom) {
		this.nighttimefrom = nighttimefrom;
	}

	public void setNighttimeto(String nighttimeto) {
		this.nighttimeto = nighttimeto;
	}

	public void setOrdertype(int ordertype) {
		this.ordertype = ordertype;
	}

	public void setOverminuteprice(double overminuteprice) {
		this.overminuteprice = overminuteprice;
	}

	public void setPeakendtime(String peakendtime) {
		this.peakendtime = peakendtime;
	}

	public void setPeakendtime2(String peakendtime2) {
		this.peakendtime2 = peakendtime2;
	}

	public void setPeakminuteprice(double peakminuteprice) {
		this.peakminuteprice = peakminuteprice;
	}

	public void setPeakstarttime(String peakstarttime) {
		this.peakstarttime = peakstarttime;
	}

	public void setPeakstarttime2(String peakstarttime2) {
		this.peakstarttime2 = peakstarttime2;
	}

	public void setStartprice(double startprice) {
		this.startprice = startprice;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnitprice(double unitprice) {
		this.unitprice = unitprice;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

	public void setWaittime(int waittime) {
		this.waittime = waittime;
	}

	@Override
	public String toString() {
		// Double fields are wrapped in single quotes like strings while ints are not, so
		// startprice 10.0 prints as startprice='10.0' and freemileage 3 as freemileage=3; null
		// strings print as 'null'.
		return "GetChargeStandardResultEntity{" + "id=" + id + ", usage="
                + usage + ", type=" + type + ", carType=" + carType
                + ", startprice='" + startprice + '\'' + ", freemileage="
                + freemileage + ", freetime=" + freetime + ", unitprice='"
                + unitprice + '\'' + ", minuteprice='" + minuteprice + '\''
                + ", peakminuteprice='" + peakminuteprice + '\''
                + ", overminuteprice='" + overminuteprice + '\''
                + ", backmileage=" + backmileage + ", backmileageprice='"
                + backmileageprice + '\'' + ", nightmileageprice='"
                + nightmileageprice + '\'' + ", nightminuteprice='"
                + nightminuteprice + '\'' + ", nighttimefrom='" + nighttimefrom
                + '\'' + ", nighttimeto='" + nighttimeto + '\'' + ", cityId="
                + cityId + ", ordertype=" + ordertype + ", city='" + city
                + '\'' + ", waittime=" + waittime + ", peakstarttime='"
                + peakstarttime + '\'' + ", peakendtime='" + peakendtime + '\''
                + ", peakstarttime2='" + peakstarttime2 + '\''
                + ", peakendtime2='" + peakendtime2 + '\'' + '}';
	}

}
