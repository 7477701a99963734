/*
 * Holds three image paths (car body, car head and runRoad) decoded from JSON by parse, which calls
 * getSuccess on the result before returning it.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

/**
 * 确认司机是否用过照片
 *
 */
public class CheckDriverUsedPhoto extends BaseEntity {
	/**
	 * A specific value rather than 1L; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6472175552429920340L;

	private String carBodyPath,
		carHeadPath,
		runRoadPath;

	public static CheckDriverUsedPhoto parse(String json) {
		CheckDriverUsedPhoto photo = FastJsonParser.parseObject(json, CheckDriverUsedPhoto.class);
		photo.getSuccess();
		return photo;
	}

	public String getCarBodyPath() {
		return carBodyPath;
	}

	public String getCarHeadPath() {
		return carHeadPath;
	}

	public String getRunRoadPath() {
		return runRoadPath;
	}

	public void setCarBodyPath(String carBodyPath) {
		this.carBodyPath = carBodyPath;
	}

	public void setCarHeadPath(String carHeadPath) {
		this.carHeadPath = carHeadPath;
	}

	public void setRunRoadPath(String runRoadPath) {
		this.runRoadPath = runRoadPath;
	}
}
