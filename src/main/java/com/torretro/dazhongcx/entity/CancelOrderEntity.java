/*
 * Response entity with no fields of its own. parse decodes the JSON, calls getSuccess on the
 * result and returns it, and toString defers to BaseEntity.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

/**
 * 
 * @说明:取消订单
 */
 public class CancelOrderEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public static CancelOrderEntity parse(String json) {
		CancelOrderEntity entity = FastJsonParser.parseObject(json, CancelOrderEntity.class);
       entity.getSuccess();
       return entity;
   }
	
	@Override
	public String toString() {
		return super.toString();
	}

}
