/*
 * Carries the city id that LoginManager sends with the basic data request.
 */
package com.torretro.dazhongcx.api.requestbody;

public class BasicDataRequestBody
{
	private int cityId;

	public BasicDataRequestBody(int cityId)
	{
		this.cityId = cityId;
	}
}
