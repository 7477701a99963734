package com.torretro.dazhongcx.bean;

/**
 * 定位坐标类（纬度、经度）
 */
public class CoordinateBean {

	private double latitude;

	private double longitude;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
