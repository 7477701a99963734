/*
 * Holds a driver's current ("used") profile and vehicle values next to the edited ("new") values,
 * plus face token and photo pairs, and works out from them what changed. isNeedUploadPhoto
 * combines three per-field checks for car type, plate and licence number. isUserInfoUpdate
 * compares the pairs in a fixed order and returns at the first difference. As its last step it
 * asks the DriverDataManager singleton whether the driver is full time, and only then does the
 * face token count. The two groups of checks treat nulls differently, so the same bean can need a
 * photo upload without counting as a user info update.
 */
package com.torretro.dazhongcx.entity.bean;

import com.torretro.dazhongcx.push.DriverDataManager;

import java.io.Serializable;

public class UpdateDriverInfoBean implements Serializable {

    /**
     * cid
     * usedPhone 已有手机号
     * usedCityId 已存在城市id
     * usedCity 已存在城市
     * usedCarPlate 已存在车牌号
     * usedCompany 已存在公司名称
     * usedRunRoadLicense 已存在行驶证编号
     * usedCarType 已存在车牌颜色
     * usedCarHeadPic 已存在车头照
     * usedCarBodyPic 已存在车身照
     * usedCarRunRoadPic 已存在行驶证照片
     * newPhone 新手机号
     * newCityId 新城市id
     * newCity 新城市
     * newCarPlate 新车牌号
     * newCompany 新公司名称
     * newRunRoadLicense 新行驶证编号
     * newCarType 新车牌颜色
     * newCarHeadPic 新车头照
     * newCarBodyPic 新车身照
     * newCarRunRoadPic 新行驶证照片
     */

    private static final long serialVersionUID = 4302797827800023659L;
    /**
     * cid has no used/new pair; toString prints it first and none of the change checks read it.
     */
    private int cid;
    private String usedPhone;
    private int usedCityId;
    private String usedCity;
    private String usedCarPlate;
    /**
     * usedCompanyId and newCompanyId are missing from the list above; like the city ids, they are
     * carried and printed, but the change checks compare only company names.
     */
    private int usedCompanyId;
    private String usedCompany;
    private String usedRunRoadLicense;
    private int usedCarType;
    private String usedCarHeadPic;
    private String usedCarBodyPic;
    private String usedCarRunRoadPic;
    private String newPhone;
    private int newCityId;
    private String newCity;
    private String newCarPlate;
    private int newCompanyId;
    private String newCompany;
    private String newRunRoadLicense;
    private int newCarType;
    private String newCarHeadPic;
    private String newCarBodyPic;
    private String newCarRunRoadPic;
    /**
     * The brand and vehicle-type pairs are declared together on these two lines; isUserInfoUpdate
     * checks them from the new side, so a null new value counts as unchanged.
     */
    private String usedVehicleBrand,newVehicleBrand;
    private String usedvehicleType,newVehicleType;

    public int getCid() {
        return cid;
    }

    public String getUsedPhone() {
        return usedPhone;
    }

    public int getUsedCityId() {
        return usedCityId;
    }

    public String getUsedCity() {
        return usedCity;
    }

    public String getUsedCarPlate() {
        return usedCarPlate;
    }

    public int getUsedCompanyId() {
        return usedCompanyId;
    }

    public String getUsedCompany() {
        return usedCompany;
    }

    public String getUsedRunRoadLicense() {
        return usedRunRoadLicense;
    }

    public int getUsedCarType() {
        return usedCarType;
    }

    public String getUsedCarHeadPic() {
        return usedCarHeadPic;
    }

    public String getUsedCarBodyPic() {
        return usedCarBodyPic;
    }

    public String getUsedCarRunRoadPic() {
        return usedCarRunRoadPic;
    }

    public String getNewPhone() {
        return newPhone;
    }

    public int getNewCityId() {
        return newCityId;
    }

    public String getNewCity() {
        return newCity;
    }

    public String getNewCarPlate() {
        return newCarPlate;
    }

    public int getNewCompanyId() {
        return newCompanyId;
    }

    public String getNewCompany() {
        return newCompany;
    }

    public String getNewRunRoadLicense() {
        return newRunRoadLicense;
    }

    public int getNewCarType() {
        return newCarType;
    }

    public String getNewCarHeadPic() {
        return newCarHeadPic;
    }

    public String getNewCarBodyPic() {
        return newCarBodyPic;
    }

    public String getNewCarRunRoadPic() {
        return newCarRunRoadPic;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setUsedPhone(String usedPhone) {
        this.usedPhone = usedPhone;
    }

    public void setUsedCityId(int usedCityId) {
        this.usedCityId = usedCityId;
    }

    public void setUsedCity(String usedCity) {
        this.usedCity = usedCity;
    }

    public void setUsedCarPlate(String usedCarPlate) {
        this.usedCarPlate = usedCarPlate;
    }

    public void setUsedCompanyId(int usedCompanyId) {
        this.usedCompanyId = usedCompanyId;
    }

    public void setUsedCompany(String usedCompany) {
        this.usedCompany = usedCompany;
    }

    public void setUsedRunRoadLicense(String usedRunRoadLicense) {
        this.usedRunRoadLicense = usedRunRoadLicense;
    }

    public void setUsedCarType(int usedCarType) {
        this.usedCarType = usedCarType;
    }

    public void setUsedCarHeadPic(String usedCarHeadPic) {
        this.usedCarHeadPic = usedCarHeadPic;
    }

    public void setUsedCarBodyPic(String usedCarBodyPic) {
        this.usedCarBodyPic = usedCarBodyPic;
    }

    public void setUsedCarRunRoadPic(String usedCarRunRoadPic) {
        this.usedCarRunRoadPic = usedCarRunRoadPic;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setNewCityId(int newCityId) {
        this.newCityId = newCityId;
    }

    public void setNewCity(String newCity) {
        this.newCity = newCity;
    }

    public void setNewCarPlate(String newCarPlate) {
        this.newCarPlate = newCarPlate;
    }

    public void setNewCompanyId(int newCompanyId) {
        this.newCompanyId = newCompanyId;
    }

    public void setNewCompany(String newCompany) {
        this.newCompany = newCompany;
    }

    public void setNewRunRoadLicense(String newRunRoadLicense) {
        this.newRunRoadLicense = newRunRoadLicense;
    }

    public void setNewCarType(int newCarType) {
        this.newCarType = newCarType;
    }

    public void setNewCarHeadPic(String newCarHeadPic) {
        this.newCarHeadPic = newCarHeadPic;
    }

    public void setNewCarBodyPic(String newCarBodyPic) {
        this.newCarBodyPic = newCarBodyPic;
    }

    /**
     * The parameter name differs from the field, but the value lands in newCarRunRoadPic and is
     * returned by getNewCarRunRoadPic.
     */
    public void setNewCarRunRoadPic(String newCarPlacePic) {
        this.newCarRunRoadPic = newCarPlacePic;
    }

    public String getUsedVehicleBrand() {
        return usedVehicleBrand;
    }

    public String getNewVehicleBrand() {
        return newVehicleBrand;
    }

    public String getUsedvehicleType() {
        return usedvehicleType;
    }

    public String getNewVehicleType() {
        return newVehicleType;
    }

    public void setUsedVehicleBrand(String usedVehicleBrand) {
        this.usedVehicleBrand = usedVehicleBrand;
    }

    public void setNewVehicleBrand(String newVehicleBrand) {
        this.newVehicleBrand = newVehicleBrand;
    }

    public void setUsedvehicleType(String usedvehicleType) {
        this.usedvehicleType = usedvehicleType;
    }

    public void setNewVehicleType(String newVehicleType) {
        this.newVehicleType = newVehicleType;
    }

    @Override
    public String toString() {
        // Prints every field declared above, but not the four face fields declared later, so a
        // printed bean never shows face token or photo.
        return "UpdateDriverInfoBean{" +
                "cid=" + cid +
                ", usedPhone='" + usedPhone + '\'' +
                ", usedCityId=" + usedCityId +
                ", usedCity='" + usedCity + '\'' +
                ", usedCarPlate='" + usedCarPlate + '\'' +
                ", usedCompanyId=" + usedCompanyId +
                ", usedCompany='" + usedCompany + '\'' +
                ", usedRunRoadLicense='" + usedRunRoadLicense + '\'' +
                ", usedCarType=" + usedCarType +
                ", usedCarHeadPic='" + usedCarHeadPic + '\'' +
                ", usedCarBodyPic='" + usedCarBodyPic + '\'' +
                ", usedCarRunRoadPic='" + usedCarRunRoadPic + '\'' +
                ", newPhone='" + newPhone + '\'' +
                ", newCityId=" + newCityId +
                ", newCity='" + newCity + '\'' +
                ", newCarPlate='" + newCarPlate + '\'' +
                ", newCompanyId=" + newCompanyId +
                ", newCompany='" + newCompany + '\'' +
                ", newRunRoadLicense='" + newRunRoadLicense + '\'' +
                ", newCarType=" + newCarType +
                ", newCarHeadPic='" + newCarHeadPic + '\'' +
                ", newCarBodyPic='" + newCarBodyPic + '\'' +
                ", newCarRunRoadPic='" + newCarRunRoadPic + '\'' +
                ", usedVehicleBrand='" + usedVehicleBrand + '\'' +
                ", newVehicleBrand='" + newVehicleBrand + '\'' +
                ", usedvehicleType='" + usedvehicleType + '\'' +
                ", newVehicleType='" + newVehicleType + '\'' +
                '}';
    }

    //是否需要上传照片
    public boolean isNeedUploadPhoto() {
        // A photo upload is needed when car type, plate or licence number changed. For example,
        // with equal plate and licence but car type 1 against 2, the first check gives true and
        // the other two are not evaluated.
        return isCardTypeUpdate() || isCarPlateUpdate() || isRunRoadLicenseUpdate();
    }

    public boolean isRunRoadLicenseUpdate() {
        // A null old licence counts as changed even when the new one is also null (used null, new
        // null gives true). Otherwise equals decides, so a null new licence against a non-null old
        // one is also true.
        if (usedRunRoadLicense == null || !usedRunRoadLicense.equals(newRunRoadLicense)) {
            return true;
        }
        return false;
    }

    public boolean isCarPlateUpdate() {
        // Uses the same rule as the licence check: a null old plate means changed.
        // isUserInfoUpdate instead skips the plate when the old value is null.
        if (usedCarPlate == null || !usedCarPlate.equals(newCarPlate)) {
            return true;
        }
        return false;
    }

    public boolean isCardTypeUpdate() {
        // Compares the ints directly with no null case; if neither field was set, both default to
        // 0 and the result is false.
        return usedCarType != newCarType;
    }


    /**
     * Current and new face values; only the token pair is ever compared, in isUserInfoUpdate,
     * while the photos are just carried.
     */
    private String faceToken,facePhoto,newFaceToken,newFacePhoto;


    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }

    public void setFacePhoto(String facePhoto) {
        this.facePhoto = facePhoto;
    }

    public void setNewFaceToken(String newFaceToken) {
        this.newFaceToken = newFaceToken;
    }

    public void setNewFacePhoto(String  newFacePhoto) {
        this.newFacePhoto = newFacePhoto;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public String getFacePhoto() {
        return facePhoto;
    }

    public String getNewFaceToken() {
        return newFaceToken;
    }

    public String getNewFacePhoto() {
        return newFacePhoto;
    }

    public boolean isUserInfoUpdate() {
        // The checks run in this order, and the first difference returns true. Phone, city, plate,
        // company and licence are compared only when the old value is non-null, so a missing old
        // value never counts as a change here.
        if (usedPhone != null && !usedPhone.equals(newPhone)) {
            return true;
        }

        if (usedCity != null && !usedCity.equals(newCity)) {
            return true;
        }

        if (usedCarPlate != null && !usedCarPlate.equals(newCarPlate)) {
            return true;
        }

        if (usedCompany != null && !usedCompany.equals(newCompany)) {
            return true;
        }

        // Car type has no null case, so any numeric difference counts, including a default 0
        // against a set value.
        if (usedCarType != newCarType) {
            return true;
        }

        if (usedRunRoadLicense != null && !usedRunRoadLicense.equals(newRunRoadLicense)) {
            return true;
        }

        // Brand and type are guarded on the new value. If newVehicleBrand is null, nothing is
        // reported even when usedVehicleBrand is set, while a non-null new brand against a null
        // old one is a change.
        if (newVehicleBrand != null && !newVehicleBrand.equals(usedVehicleBrand)) {
            return true;
        }

        if (newVehicleType != null && !newVehicleType.equals(usedvehicleType)) {
            return true;
        }

        // The face token is consulted only after every check above matched, and only for a
        // full-time driver. Its result is returned directly: a new token that differs from
        // faceToken is a change, and a null new token is not.
        if(DriverDataManager.getInstance().isFullTimeDriver()) {
            return newFaceToken != null && !newFaceToken.equals(faceToken);
        }

        // Reached when every field matched and the driver is not full time.
        return false;
    }

}
