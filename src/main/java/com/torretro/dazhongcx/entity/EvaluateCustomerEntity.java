/*
 * Parses a JSON response into an instance that carries only BaseEntity's fields; toString defers
 * to BaseEntity.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class EvaluateCustomerEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Dereferences the parser result directly, so a null from parseObject surfaces here as a
	 * NullPointerException.
	 */
	public static EvaluateCustomerEntity parse(String jsonStr) {
		EvaluateCustomerEntity obj = FastJsonParser.parseObject(jsonStr,
				EvaluateCustomerEntity.class);
		obj.getSuccess();

		return obj;
	}

	@Override
	public String toString() {
		
		return super.toString();
	}

}
