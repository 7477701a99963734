/*
 * Wraps an ArrayList of CarBrandItemEntity decoded from JSON by parse, with plain accessors for
 * the list.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.activity.account.register.CarBrandItemEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.util.ArrayList;

/**
 * 汽车品牌
 *
 */
public class CarBrandListEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private ArrayList<CarBrandItemEntity> data;

	/**
	 * Unlike its sibling entities, it does not call getSuccess, so a null from parseObject is
	 * handed back to the caller as is instead of throwing here.
	 */
	public static CarBrandListEntity parse(String json) {
		CarBrandListEntity entity = FastJsonParser.parseObject(json, CarBrandListEntity.class);
		return entity;
	}

	public ArrayList<CarBrandItemEntity> getData() {
		return data;
	}

	public void setData(ArrayList<CarBrandItemEntity> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "CarBrandListEntity [data=" + data + "]";
	}

}
