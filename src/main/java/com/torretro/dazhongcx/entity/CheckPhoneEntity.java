/*
 * Response entity with no fields of its own. parse decodes the JSON and calls getSuccess before
 * returning, and toString defers to BaseEntity.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

/**
 * @说明:检查手机号
 */
 public class CheckPhoneEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public static CheckPhoneEntity parse(String json) {
		CheckPhoneEntity entity = FastJsonParser.parseObject(json, CheckPhoneEntity.class);
		entity.getSuccess();
		return entity;
   }

	@Override
	public String toString() {
		return super.toString();
	}
}
