// Stand-in for AMap location SDK com.amap.api.location.AMapLocationListener. The old 1.x SDK's listener
// also carried android.location.LocationListener's methods, which the legacy screens override; they
// are defaults here, so listeners of the current SDK shape compile too.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);

    default void onLocationChanged(Location location) {
    }

    default void onStatusChanged(String provider, int status, Bundle extras) {
    }

    default void onProviderEnabled(String provider) {
    }

    default void onProviderDisabled(String provider) {
    }
}
