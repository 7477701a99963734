// Stand-in for AMap location SDK com.amap.api.location.AMapLocation: an android.location.Location plus
// AMap's error code/info, location type and address fields. Fixes come from LocationFeed.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    public static final int LOCATION_TYPE_GPS = 1;

    private int errorCode = 0;
    private String errorInfo = "success";
    private int locationType = LOCATION_TYPE_GPS;
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String adCode = "";
    private String road = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
        if (location instanceof AMapLocation) {
            AMapLocation a = (AMapLocation) location;
            errorCode = a.errorCode;
            errorInfo = a.errorInfo;
            locationType = a.locationType;
            country = a.country;
            province = a.province;
            city = a.city;
            cityCode = a.cityCode;
            district = a.district;
            adCode = a.adCode;
            road = a.road;
            address = a.address;
        }
    }

    public int getErrorCode() { return errorCode; }

    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    public String getErrorInfo() { return errorInfo; }

    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }

    /** 旧版接口（1.x）：错误码与错误信息 */
    public AMapLocException getAMapException() { return new AMapLocException(errorCode, errorInfo); }

    public int getLocationType() { return locationType; }

    public void setLocationType(int locationType) { this.locationType = locationType; }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }

    public String getProvince() { return province; }

    public void setProvince(String province) { this.province = province; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getCityCode() { return cityCode; }

    public void setCityCode(String cityCode) { this.cityCode = cityCode; }

    public String getDistrict() { return district; }

    public void setDistrict(String district) { this.district = district; }

    public String getAdCode() { return adCode; }

    public void setAdCode(String adCode) { this.adCode = adCode; }

    public String getRoad() { return road; }

    public void setRoad(String road) { this.road = road; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    @Override
    public String toString() {
        return "AMapLocation[" + getLatitude() + "," + getLongitude() + " speed=" + getSpeed() + " bearing=" + getBearing()
                + " accuracy=" + getAccuracy() + " time=" + getTime() + " provider=" + getProvider() + " type=" + locationType
                + " errorCode=" + errorCode + " city=" + city + " address=" + address + "]";
    }
}
