/*
 * Carries a business type and city id as request body fields, fixed at construction.
 */
package com.torretro.dazhongcx.api.requestbody;

public class AdvertiseInfoRequestBody
{
	private int businessType;
	private int cityId;

	public AdvertiseInfoRequestBody(int businessType, int cityId)
	{
		this.businessType = businessType;
		this.cityId = cityId;
	}
}
