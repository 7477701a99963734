/*
 * Field-less BaseEntity subtype: parse converts JSON into an instance with FastJsonParser, and
 * toString defers entirely to BaseEntity's version.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class RemoveGpsInfoEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	
	public static RemoveGpsInfoEntity parse(String json) {
		RemoveGpsInfoEntity respon = FastJsonParser.parseObject(json, RemoveGpsInfoEntity.class);
		respon.getSuccess();
		return respon;
	}

	@Override
	public String toString() {
		return super.toString();

	}

}
