/*
 * Decodes a JSON response into an instance with no fields of its own, so everything it exposes
 * comes from BaseEntity. parse calls getSuccess and returns the object.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class GrabOrderEntity extends BaseEntity {
	public static GrabOrderEntity parse(String jsonStr) {
		GrabOrderEntity o = FastJsonParser.parseObject(jsonStr, GrabOrderEntity.class);
		o.getSuccess();
		return o;
	}

	private static final long serialVersionUID = 1L;

	/**
	 * Calling super.toString() behaves exactly as inheriting it would.
	 */
	public String toString(){
		return super.toString();
	}
}
