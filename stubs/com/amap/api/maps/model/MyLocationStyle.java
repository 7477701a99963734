// Stand-in for AMap map SDK com.amap.api.maps.model.MyLocationStyle: how the my-location layer
// behaves (type, location interval in ms) and looks.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;

    private int myLocationType = LOCATION_TYPE_LOCATION_ROTATE;
    private BitmapDescriptor myLocationIcon;
    private float anchorU = 0.5f, anchorV = 0.5f;
    private int strokeColor;
    private int radiusFillColor;
    private float strokeWidth = 1f;
    private long interval = 1000;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public int getMyLocationType() { return myLocationType; }

    public BitmapDescriptor getMyLocationIcon() { return myLocationIcon; }

    public float getAnchorU() { return anchorU; }

    public float getAnchorV() { return anchorV; }

    public int getStrokeColor() { return strokeColor; }

    public int getRadiusFillColor() { return radiusFillColor; }

    public float getStrokeWidth() { return strokeWidth; }

    public long getInterval() { return interval; }
}
