/*
 * Carries one verification record decoded from JSON: the phone, a business type, a set of document
 * and vehicle image paths, a description, a creation time and processing state. parse is the only
 * factory here; it runs FastJsonParser.parseObject and then calls getSuccess on the result before
 * handing it back. All other members are plain getters and setters plus a toString that prints
 * every field, so the object enforces no rules beyond its field types.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

/**
 * 
 * @说明:我的-我的认证
 */
 public class AuthInfoEntity extends BaseEntity {

	/**
	 * A fixed serialVersionUID stops Java serialization from computing one from the class shape,
	 * so adding a field does not by itself make older serialized streams unreadable.
	 */
	private static final long serialVersionUID = 1L;
    private int id;
    private int businessType;
    private String phone;
    /**
     * Each ...Path field holds one image path as a plain string; nothing here checks that it is
     * non-empty.
     */
    private String idCardPathFront;
    private String idCardPathBack;
    private String runRoadPath;
    private String drivingPath;
    private String carHeadPath;
    private String carBodyPath;
    private String otherPath;
    private String navicertPath;
    private String permissionLicensePath;
    private	String description;
    /**
     * createDate arrives as a number (a long), not as a formatted date string.
     */
    private	long createDate;
    /**
     * processStatus is a primitive int and reads as 0 when the JSON lacks it, while isprocess
     * below is a boxed Integer and stays null, so the two behave differently on missing data.
     */
    private int processStatus;
    private Integer isprocess;
    /**
     * Calls getSuccess on the parsed object before returning; a null from parseObject would throw
     * NullPointerException at that call.
     */
    public static AuthInfoEntity parse(String json) {
        AuthInfoEntity entity = FastJsonParser.parseObject(json, AuthInfoEntity.class);
       entity.getSuccess();
       return entity;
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
	public String getDescription() {
		return description;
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
	/**
	 * Returns the boxed value, so assigning it to an int auto-unboxes and throws
	 * NullPointerException when the field is null.
	 */
	public Integer getIsprocess() {
		return isprocess;
	}
	public String getNavicertPath() {
		return navicertPath;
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
	public void setDescription(String description) {
		this.description = description;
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
	public void setIsprocess(Integer isprocess) {
		this.isprocess = isprocess;
	}
	public void setNavicertPath(String navicertPath) {
		this.navicertPath = navicertPath;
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
	/**
	 * Prints every field, including all image paths and the phone.
	 */
	@Override
	public String toString() {
		return "AuthInfoEntity [id=" + id + ", businessType=" + businessType + ", phone=" + phone + ", idCardPathFront="
				+ idCardPathFront + ", idCardPathBack=" + idCardPathBack + ", runRoadPath=" + runRoadPath
				+ ", drivingPath=" + drivingPath + ", carHeadPath=" + carHeadPath + ", carBodyPath=" + carBodyPath
				+ ", otherPath=" + otherPath + ", navicertPath=" + navicertPath + ", permissionLicensePath="
				+ permissionLicensePath + ", description=" + description + ", createDate=" + createDate
				+ ", processStatus=" + processStatus + ", isprocess=" + isprocess + "]";
	}
	
	
}
