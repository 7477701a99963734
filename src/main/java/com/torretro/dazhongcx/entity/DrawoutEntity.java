/*
 * Parses a response through FastJsonParser and calls getSuccess on it. It adds no fields, so all
 * its state and its toString come from BaseEntity.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class DrawoutEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public static DrawoutEntity parse(String s) {
		DrawoutEntity entity = FastJsonParser.parseObject(s, DrawoutEntity.class);
		entity.getSuccess();
		return entity;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
