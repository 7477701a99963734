/*
 * Plain holder for one vehicle's details: car number, car type, vehicle brand, vehicle type and
 * run license, all stored as Strings with no validation and each null until set.
 */
package com.evtarix.baseui.bean;

public class CarInfo {

    private String carNumber;

    /**
     * carType and vehicleType are separate fields; nothing here links them or checks one against
     * the other.
     */
    private String carType;

    private String vehicleBrand;

    private String vehicleType;

    private String runLicense;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getRunLicense() {
        return runLicense;
    }

    public void setRunLicense(String runLicense) {
        this.runLicense = runLicense;
    }
}
