/*
 * Adds no fields to BaseEntity; parse obtains an instance from JSON through FastJsonParser, and
 * toString yields BaseEntity's text.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class SmsCodeEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	
	public static SmsCodeEntity parse(String json) {
		SmsCodeEntity respon = FastJsonParser.parseObject(json, SmsCodeEntity.class);
		respon.getSuccess();
		return respon;
	}

	@Override
	public String toString() {
		return super.toString();

	}

}
