/*
 * Decodes a JSON response into an instance that adds no fields to BaseEntity. parse calls the
 * inherited getSuccess and returns the result.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class GrabResultEntity extends BaseEntity {
	public static GrabResultEntity parse(String jsonStr) {
		GrabResultEntity o = FastJsonParser.parseObject(jsonStr, GrabResultEntity.class);
		o.getSuccess();
		return o;
	}

	private static final long serialVersionUID = 1L;


	/**
	 * Delegates to BaseEntity, so the output shows only the inherited state.
	 */
	public String toString(){
		return super.toString();
	}
}
