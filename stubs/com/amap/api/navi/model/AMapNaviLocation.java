// Stand-in for AMap navi SDK com.amap.api.navi.model.AMapNaviLocation: the navigator's position
// (speed in km/h, bearing in degrees, time in ms).
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final NaviLatLng coord;
    private final float speed;
    private final float bearing;
    private final long time;

    public AMapNaviLocation(NaviLatLng coord, float speed, float bearing, long time) {
        this.coord = coord;
        this.speed = speed;
        this.bearing = bearing;
        this.time = time;
    }

    public NaviLatLng getCoord() { return coord; }

    public float getSpeed() { return speed; }

    public float getBearing() { return bearing; }

    public long getTime() { return time; }
}
