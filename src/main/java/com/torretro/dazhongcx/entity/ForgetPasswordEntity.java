/*
 * Binds a JSON response to an entity that adds no fields beyond BaseEntity; parse calls getSuccess
 * without using its result, and toString only defers to the superclass.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class ForgetPasswordEntity extends BaseEntity {
	
	private static final long serialVersionUID = 1L;

	public static ForgetPasswordEntity parse(String response) {
		ForgetPasswordEntity entity = FastJsonParser.parseObject(response, ForgetPasswordEntity.class);
		
		entity.getSuccess();
		
		return entity;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
