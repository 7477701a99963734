package com.torretro.dazhongcx.entity.bean;

/**
 * 城市列表中的一个城市
 */
public class CityBean2 {
	private String area;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
