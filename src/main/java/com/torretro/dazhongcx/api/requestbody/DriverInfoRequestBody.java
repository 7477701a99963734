/*
 * Carries the phone and cid that LoginManager sends to request driver info.
 */
package com.torretro.dazhongcx.api.requestbody;

public class DriverInfoRequestBody
{
	private String phone;
	private int cid;

	public DriverInfoRequestBody(String phone, int cid)
	{
		this.phone = phone;
		this.cid = cid;
	}
}
