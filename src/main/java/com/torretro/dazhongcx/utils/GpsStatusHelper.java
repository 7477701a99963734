/*
 * A lazily created singleton that reports whether the GPS location provider is enabled, using the
 * application context obtained at construction. Double-checked locking on the volatile instance
 * field means only one instance is built even when threads race on the first call.
 */
package com.torretro.dazhongcx.utils;

import android.content.Context;
import android.location.LocationManager;

import com.torretro.dazhongcx.app.BaseApp;

public class GpsStatusHelper {

    private Context context;
    private static volatile GpsStatusHelper instance;

    private GpsStatusHelper() {
        context = BaseApp.getApplicationContext();
    }

    public static GpsStatusHelper getInstance() {
        if (instance == null) {
            synchronized (GpsStatusHelper.class) {
                if (instance == null) {
                    instance = new GpsStatusHelper();
                }
            }
        }
        return instance;
    }

    public boolean isGpsEnabled(){
        LocationManager lm = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return ok;
    }

}
