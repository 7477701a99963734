/*
 * Adds no fields to BaseEntity; parse turns JSON into an instance via FastJsonParser, and toString
 * returns whatever BaseEntity's toString produces.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class RejectOrderEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	
	public static RejectOrderEntity parse(String json) {
		RejectOrderEntity respon = FastJsonParser.parseObject(json, RejectOrderEntity.class);
		respon.getSuccess();
		return respon;
	}

	@Override
	public String toString() {
		return super.toString();

	}

}
