package com.ixdevan.module.base.cache;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.ixdevan.Config;
import com.ixdevan.module.base.SdkLog;
import com.ixdevan.module.base.app.AppContextHolder;
import com.ixdevan.module.base.bean.DZLocation;

/**
 * 持续定位：高精度模式每5秒一次，定位结果转为DZLocation交给回调
 */
public class LocationManager implements AMapLocationListener {

    /**
     * 高德定位错误码：缺少定位权限
     */
    private static final int ERROR_CODE_PERMISSION = 12;

    private static LocationManager instance;

    private final long interval = 5 * 1000;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private ValuationPresenter callback;

    /**
     * 定位回调
     */
    public interface ValuationPresenter {
        void onLocationChanged(DZLocation location);

        void onLocationPermissionError();
    }

    public static LocationManager getInstance() {
        synchronized (LocationManager.class) {
            if (instance == null) {
                instance = new LocationManager();
            }
        }
        return instance;
    }

    public void setCallback(ValuationPresenter callback) {
        this.callback = callback;
    }

    private void setupClient() {
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
        }
        if (locationClient == null) {
            locationClient = new AMapLocationClient(AppContextHolder.getAppContext());
        }
        // 高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(interval);
        if (Config.isBetaBuild()) {
            locationOption.setMockEnable(true); // 允许模拟地址
        }
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
    }

    public void start() {
        setupClient();
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
        }
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }
        if (amapLocation.getErrorCode() == 0) {
            if (callback != null) {
                callback.onLocationChanged(toDZLocation(amapLocation));
            }
        } else {
            SdkLog.logTagged("LocationManager", "定位失败 errorCode = " + amapLocation.getErrorCode());
            if (amapLocation.getErrorCode() == ERROR_CODE_PERMISSION && callback != null) {
                callback.onLocationPermissionError();
            }
        }
    }

    private DZLocation toDZLocation(AMapLocation amapLocation) {
        DZLocation location = new DZLocation();
        location.accuracy = amapLocation.getAccuracy();
        location.altitude = String.valueOf(amapLocation.getAltitude());
        location.city = amapLocation.getCity();
        location.cityCode = amapLocation.getCityCode();
        location.deviceTime = amapLocation.getTime();
        location.latLon = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        location.locationType = amapLocation.getLocationType();
        location.orientation = String.valueOf(amapLocation.getBearing());
        location.speed = String.valueOf(amapLocation.getSpeed());
        return location;
    }
}
