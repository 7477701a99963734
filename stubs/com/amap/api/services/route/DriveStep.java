// Stand-in for AMap search SDK com.amap.api.services.route.DriveStep: one straight leg of a planned
// drive route, between two given points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline;
    private final float distance;
    private final float duration;
    private final String orientation;
    private String instruction = "";
    private String road = "";
    private String action = "";
    private final List<TMC> tmcs = new ArrayList<>();

    public DriveStep(List<LatLonPoint> polyline, float distance, float duration, String orientation) {
        this.polyline = polyline;
        this.distance = distance;
        this.duration = duration;
        this.orientation = orientation;
    }

    public List<LatLonPoint> getPolyline() { return polyline; }

    public float getDistance() { return distance; }

    /** 秒 */
    public float getDuration() { return duration; }

    public String getOrientation() { return orientation; }

    public String getInstruction() { return instruction; }

    public void setInstruction(String instruction) { this.instruction = instruction; }

    public String getRoad() { return road; }

    public void setRoad(String road) { this.road = road; }

    public String getAction() { return action; }

    public void setAction(String action) { this.action = action; }

    public List<TMC> getTMCs() { return tmcs; }
}
