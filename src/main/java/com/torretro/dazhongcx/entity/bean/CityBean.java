/*
 * Holds a list of CityBean2 entries under area, stored and returned as given.
 */
package com.torretro.dazhongcx.entity.bean;

import java.util.List;

/**
 * 城市
 */


public class CityBean {
	List<CityBean2> area;

	public List<CityBean2> getArea() {
		return area;
	}

	public void setArea(List<CityBean2> area) {
		this.area = area;
	}
}
