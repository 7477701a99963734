/*
 * Carries the phone and cid that LoginManager sends with the grab-setting request.
 */
package com.torretro.dazhongcx.api.requestbody;

public class GrabSettingRequestBody
{
	private String phone;
	private int cid;

	public GrabSettingRequestBody(String phone, int cid)
	{
		this.phone = phone;
		this.cid = cid;
	}
}
