/*
 * Response type that adds no fields to BaseEntity: parse builds one from JSON through
 * FastJsonParser, and toString returns BaseEntity's text unchanged.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class Register1StepEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	
	public static Register1StepEntity parse(String json) {
		Register1StepEntity respon = FastJsonParser.parseObject(json, Register1StepEntity.class);
		respon.getSuccess();
		return respon;
	}

	@Override
	public String toString() {
		return super.toString();

	}

}
