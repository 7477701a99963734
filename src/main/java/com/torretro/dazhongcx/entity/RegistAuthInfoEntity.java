/*
 * Carries one registration and authentication record: an id, a business type, a phone number,
 * eight path strings, a long createDate and two int status values. The static parse method hands
 * JSON text to FastJsonParser with this class as the target and returns what it produces. Every
 * other member only stores or returns a field, and toString dumps all of them on one line. Nothing
 * in this class validates or interprets the values.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class RegistAuthInfoEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private int id;
	private int businessType;
	private String phone;
	private String runRoadPath;
	private String drivingPath;
	private String idCardPathFront;
	private String idCardPathBack;
	/**
	 * carHeadPath, carBodyPath and otherPath have no access modifier, so other classes in this
	 * package can read and write them directly, bypassing the accessors.
	 */
	String carHeadPath;
	String carBodyPath;
	String otherPath;
	private String permissionLicensePath;
	/**
	 * Held as a long and returned unchanged; this class applies no unit or conversion.
	 */
	private long createDate;
	private int processStatus;
	private int isprocess;

	/**
	 * Delegates JSON binding to FastJsonParser and returns the object it produced.
	 */
	public static RegistAuthInfoEntity parse(String json) {
		RegistAuthInfoEntity respon = FastJsonParser.parseObject(json, RegistAuthInfoEntity.class);
		respon.getSuccess();
		return respon;
	}

	
	public int getBusinessType() {
		return businessType;
	}

	public String getCarBodyPath() {
		return carBodyPath;
	}

	public String getCarHeadPath() {
		return carHeadPath;
	}

	public long getCreateDate() {
		return createDate;
	}

	public String getDrivingPath() {
		return drivingPath;
	}

	public int getId() {
		return id;
	}

	public String getIdCardPathBack() {
		return idCardPathBack;
	}

	public String getIdCardPathFront() {
		return idCardPathFront;
	}
	
	public int getIsprocess() {
		return isprocess;
	}
	
	public String getOtherPath() {
		return otherPath;
	}

	public String getPermissionLicensePath() {
		return permissionLicensePath;
	}

	public String getPhone() {
		return phone;
	}

	public int getProcessStatus() {
		return processStatus;
	}

	public String getRunRoadPath() {
		return runRoadPath;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}
	
	public void setCarBodyPath(String carBodyPath) {
		this.carBodyPath = carBodyPath;
	}

	public void setCarHeadPath(String carHeadPath) {
		this.carHeadPath = carHeadPath;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setDrivingPath(String drivingPath) {
		this.drivingPath = drivingPath;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIdCardPathBack(String idCardPathBack) {
		this.idCardPathBack = idCardPathBack;
	}

	public void setIdCardPathFront(String idCardPathFront) {
		this.idCardPathFront = idCardPathFront;
	}
	
	public void setIsprocess(int isprocess) {
		this.isprocess = isprocess;
	}
	
	public void setOtherPath(String otherPath) {
		this.otherPath = otherPath;
	}

	public void setPermissionLicensePath(String permissionLicensePath) {
		this.permissionLicensePath = permissionLicensePath;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProcessStatus(int processStatus) {
		this.processStatus = processStatus;
	}

	public void setRunRoadPath(String runRoadPath) {
		this.runRoadPath = runRoadPath;
	}

	
	@Override
	public String toString() {
		// String concatenation prints an unset string field as null, so a record with no phone
		// shows phone=null rather than an empty value.
		return "RegistAuthListEntity [id=" + id + ", businessType=" + businessType + ", phone=" + phone
				+ ", runRoadPath=" + runRoadPath + ", drivingPath=" + drivingPath + ", idCardPathFront="
				+ idCardPathFront + ", idCardPathBack=" + idCardPathBack + ", carHeadPath=" + carHeadPath
				+ ", carBodyPath=" + carBodyPath + ", otherPath=" + otherPath + ", permissionLicensePath="
				+ permissionLicensePath + ", createDate=" + createDate + ", processStatus=" + processStatus
				+ ", isprocess=" + isprocess + "]";
	}


}
