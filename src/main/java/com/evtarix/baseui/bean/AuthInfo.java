/*
 * Holds one authentication record in three parts: car details, basic personal and company details,
 * and the photo URLs.
 */
package com.evtarix.baseui.bean;

public class AuthInfo {

    private CarInfo carInfo;

    private BasicInfo basicInfo;

    /**
     * Holds the AuthPhotos part; its getter and setter are getAuthInfo and setAuthInfo.
     */
    private AuthPhotos authInfo;

    public AuthPhotos getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(AuthPhotos authInfo) {
        this.authInfo = authInfo;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }
}
