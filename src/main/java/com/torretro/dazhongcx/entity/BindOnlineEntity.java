/*
 * Response entity with no fields of its own. parse decodes the JSON, calls getSuccess on the
 * result and returns it, and toString defers to BaseEntity.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

/**
 * 
 * @说明:司机或者乘客端在线时请求绑定司机或乘客方
*/
public class BindOnlineEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	
	public static BindOnlineEntity parse(String json) {
		BindOnlineEntity entity = FastJsonParser.parseObject(json, BindOnlineEntity.class);
	   entity.getSuccess();
	   return entity; 
  }
	
	@Override
	public String toString() {
		return super.toString();
	}

}
