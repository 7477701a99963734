/*
 * Parses a JSON response into an instance carrying only BaseEntity's fields; parse delegates to
 * FastJsonParser and toString to BaseEntity.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class FeedbackEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public static FeedbackEntity parse(String jsonStr) {
		FeedbackEntity obj = FastJsonParser.parseObject(jsonStr, FeedbackEntity.class);
		obj.getSuccess();

		return obj;
	}

	@Override
	public String toString() {

		return super.toString();
	}

}
