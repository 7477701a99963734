/*
 * Carries a phone number and imei value as request body fields, fixed at construction.
 */
package com.torretro.dazhongcx.api.requestbody;

public class AutoLoginRequestBody
{

	private String phone;

	private String imei;

	public AutoLoginRequestBody(String phone, String imei)
	{
		this.phone = phone;
		this.imei = imei;
	}
}
