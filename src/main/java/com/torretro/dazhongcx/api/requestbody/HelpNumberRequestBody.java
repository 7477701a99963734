/*
 * Carries phone, cid and city id as request body fields, all fixed at construction.
 */
package com.torretro.dazhongcx.api.requestbody;

public class HelpNumberRequestBody
{
	private String phone;
	private int cid;
	private int cityId;

	public HelpNumberRequestBody(String phone, int cid,int cityId)
	{
		this.phone = phone;
		this.cid = cid;
		this.cityId = cityId;
	}
}
