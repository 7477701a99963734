/*
 * Response type with no fields of its own: parse runs FastJsonParser over the JSON to produce an
 * instance, and toString returns BaseEntity's text unchanged.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

/**
 * 提交注册认证资料
 */
public class SubmitRegistAuthEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	
	public static SubmitRegistAuthEntity parse(String json) {
		SubmitRegistAuthEntity respon = FastJsonParser.parseObject(json, SubmitRegistAuthEntity.class);
		respon.getSuccess();
		return respon;
	}

	@Override
	public String toString() {
		return super.toString();

	}

}
