/*
 * Carries the URLs of six verification photos: both sides of the ID card, the run license, the
 * driver license, the car body and the car head. Every field is a plain String with a getter and
 * setter and no checks, and each stays null until its setter is called.
 */
package com.evtarix.baseui.bean;

public class AuthPhotos {

    /**
     * The ID card front and back are separate fields, not one list, so each side is set and read
     * on its own.
     */
    private String idCardFrontPhotoUrl;

    private String runLicensePhotoUrl;

    private String idCardBackPhotoUrl;

    private String driverLicensePhotoUrl;

    private String carBodyPhotoUrl;

    private String carHeadPhotoUrl;

    public String getIdCardFrontPhotoUrl() {
        return idCardFrontPhotoUrl;
    }

    public void setIdCardFrontPhotoUrl(String idCardFrontPhotoUrl) {
        this.idCardFrontPhotoUrl = idCardFrontPhotoUrl;
    }

    public String getRunLicensePhotoUrl() {
        return runLicensePhotoUrl;
    }

    public void setRunLicensePhotoUrl(String runLicensePhotoUrl) {
        this.runLicensePhotoUrl = runLicensePhotoUrl;
    }

    public String getIdCardBackPhotoUrl() {
        return idCardBackPhotoUrl;
    }

    public void setIdCardBackPhotoUrl(String idCardBackPhotoUrl) {
        this.idCardBackPhotoUrl = idCardBackPhotoUrl;
    }

    public String getDriverLicensePhotoUrl() {
        return driverLicensePhotoUrl;
    }

    public void setDriverLicensePhotoUrl(String driverLicensePhotoUrl) {
        this.driverLicensePhotoUrl = driverLicensePhotoUrl;
    }

    public String getCarBodyPhotoUrl() {
        return carBodyPhotoUrl;
    }

    public void setCarBodyPhotoUrl(String carBodyPhotoUrl) {
        this.carBodyPhotoUrl = carBodyPhotoUrl;
    }

    public String getCarHeadPhotoUrl() {
        return carHeadPhotoUrl;
    }

    public void setCarHeadPhotoUrl(String carHeadPhotoUrl) {
        this.carHeadPhotoUrl = carHeadPhotoUrl;
    }
}
