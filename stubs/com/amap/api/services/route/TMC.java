// Stand-in for AMap search SDK com.amap.api.services.route.TMC: a traffic section of a step. The
// stand-in route planner has no traffic data, so its steps carry none.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TMC {
    private final String status;
    private final List<LatLonPoint> polyline;

    public TMC(String status, List<LatLonPoint> polyline) {
        this.status = status;
        this.polyline = polyline;
    }

    public String getStatus() { return status; }

    public List<LatLonPoint> getPolyline() { return polyline; }
}
