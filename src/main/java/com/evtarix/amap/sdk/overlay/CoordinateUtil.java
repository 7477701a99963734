/*
 * Converts a route-search LatLonPoint into a map-drawing LatLng with the same latitude and
 * longitude.
 */
package com.evtarix.amap.sdk.overlay;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class CoordinateUtil {

    public static LatLng toLatLng(LatLonPoint originPoint) {
        return new LatLng(originPoint.getLatitude(), originPoint.getLongitude());
    }
}
