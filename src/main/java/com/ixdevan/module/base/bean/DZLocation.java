package com.ixdevan.module.base.bean;

import com.amap.api.maps.model.LatLng;

/**
 * 定位点信息
 */
public class DZLocation {

    public float accuracy;

    public String altitude;

    public String city;

    public String cityCode;

    /**
     * 定位时间（毫秒）
     */
    public long deviceTime;

    public LatLng latLon;

    public int locationType;

    /**
     * 方向角
     */
    public String orientation;

    public String speed;

    @Override
    public String toString() {
        return "DZLocation{" +
                "accuracy=" + accuracy +
                ", altitude='" + altitude + '\'' +
                ", city='" + city + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", deviceTime=" + deviceTime +
                ", latLon=" + latLon +
                ", locationType=" + locationType +
                ", orientation='" + orientation + '\'' +
                ", speed='" + speed + '\'' +
                '}';
    }
}
