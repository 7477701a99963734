/*
 * Wraps the AMap location client in a lazily created singleton that asks for high-accuracy fixes
 * every 5 seconds. start() creates or reuses the client and option, reapplies the settings and
 * starts positioning only if it is not already running. Each successful fix is cached, then passed
 * to the GPS listener and then to the location callback. Fixes with a nonzero error code are
 * ignored. Each listener slot holds one listener, and setting a new one replaces the old.
 */
package com.torretro.dazhongcx.component.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixdevan.Config;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.utils.Logger;

public class LocationManager2 implements AMapLocationListener {

    private final String tag = getClass().getSimpleName();
    private static LocationManager2 instance;

    /**
     * Milliseconds between fixes.
     */
    private final long interval = 5 * 1000;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private AMapLocation location;

    private GpsLocationListener gpsListener;

    private LocationCallback locationListener;

    private void setupClient() {

        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
        }

        if (locationClient == null) {
            locationClient = new AMapLocationClient(BaseApp.getApplicationContext());
        }

        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔
        locationOption.setInterval(interval);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        // Mock locations are allowed only on beta builds.
        if (Config.isBetaBuild()) {
            locationOption.setMockEnable(true); // 允许模拟地址
        }
    }

    public static LocationManager2 getInstance() {
        // Locking on the class object means concurrent first calls create a single instance.
        synchronized (LocationManager2.class) {
            if (instance == null) {
                instance = new LocationManager2();
            }
        }

        return instance;
    }

    public void start() {
        setupClient();

        // Repeat calls reuse the running client and do not restart it.
        if (!locationClient.isStarted()) {
            //启动定位
            locationClient.startLocation();
        }
    }

    public AMapLocation getLastLocation() {

        // Reads from the client rather than the cached field. start() must have run first, since
        // it creates locationClient.
        AMapLocation location = locationClient.getLastKnownLocation();

        return location;
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Logger.log(tag, "------------onLocationChanged-----------");
        if (amapLocation != null) {
            // Error code 0 marks a successful fix.
            if (amapLocation.getErrorCode() == 0) {

                // 放变量中
                this.location = amapLocation;

                if (gpsListener != null) {
                    gpsListener.onGpsLocation(amapLocation);
                }

                if (locationListener != null) {
                    locationListener.onLocation(this.location);
                }

            }
        }
    }

    //gps
    public interface GpsLocationListener {

        void onGpsLocation(AMapLocation loc);
    }


    public void setMyAMapGPSLocationListener(GpsLocationListener myLocationListener) {
        this.gpsListener = myLocationListener;
    }


    public interface LocationCallback {
        public void onLocation(AMapLocation loction);
    }

    public void setMyAMapLocationListener(LocationCallback authListener) {
        locationListener = authListener;
    }
}
