/*
 * Parses a JSON response into an instance holding only BaseEntity's fields, and prints through
 * BaseEntity's toString.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class ExchangeCommodityEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * A null from parseObject would throw a NullPointerException at the getSuccess call.
	 */
	public static ExchangeCommodityEntity parse(String jsonStr) {
		ExchangeCommodityEntity obj = FastJsonParser.parseObject(jsonStr,
				ExchangeCommodityEntity.class);
		obj.getSuccess();

		return obj;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}

}
