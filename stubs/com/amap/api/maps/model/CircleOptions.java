// Stand-in for AMap map SDK com.amap.api.maps.model.CircleOptions: the look of a circle.
package com.amap.api.maps.model;

public final class CircleOptions {
    private float strokeWidth = 10f;
    private int strokeColor = 0xFF000000;
    private int fillColor;

    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public CircleOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public float getStrokeWidth() { return strokeWidth; }

    public int getStrokeColor() { return strokeColor; }

    public int getFillColor() { return fillColor; }
}
