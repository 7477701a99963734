// Stand-in for AMap map SDK com.amap.api.maps.AMapUtils: great-circle (haversine) distance in metres
// on the sphere AMap uses (diameter 12742001.58 m).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    private static final double DIAMETER = 12742001.579854401;

    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) {
            throw new IllegalArgumentException("非法坐标值");
        }
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (DIAMETER * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
