/*
 * Plain holder for one person's basic details: name, driver license, city and company, where city
 * and company each appear both as a name and as a numeric id.
 */
package com.evtarix.baseui.bean;

public class BasicInfo {

    private String city;
    private String companyName;
    private String driverLicense;
    private String name;
    /**
     * Name of the upper-level company, the same level that BusinessItemBean groups its sub
     * companies under.
     */
    private String superCompanyName;
    /**
     * The int ids default to 0 until set, so a 0 here cannot be told apart from an id that was
     * never given.
     */
    private int companyId;
    private int cityId;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuperCompanyName() {
        return superCompanyName;
    }

    public void setSuperCompanyName(String superCompanyName) {
        this.superCompanyName = superCompanyName;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
