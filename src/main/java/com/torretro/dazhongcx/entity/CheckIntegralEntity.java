/*
 * Holds a user's points summary decoded from JSON: an int level, total and available points as
 * doubles, and a name and head picture string. parse decodes it and calls getSuccess on the result
 * before returning it.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

/**
 * 说明:查看用户积分
 *
 */
public class CheckIntegralEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private int level; //用户等级
	/**
	 * Points are doubles, so a whole value such as 120 prints as 120.0 when concatenated into
	 * text.
	 */
	private double pointsSum, //总积分
			pointsAvailable; //可用积分
	private String name, //用户名
			headPic; //头图
	public static CheckIntegralEntity parse(String json) {
		CheckIntegralEntity entity = FastJsonParser.parseObject(json, CheckIntegralEntity.class);
	   entity.getSuccess();
	   return entity;
  }
	public String getHeadPic() {
		return headPic;
	}
	public int getLevel() {
		return level;
	}
	public String getName() {
		return name;
	}
	public double getPointsAvailable() {
		return pointsAvailable;
	}
	public double getPointsSum() {
		return pointsSum;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPointsAvailable(double pointsAvailable) {
		this.pointsAvailable = pointsAvailable;
	}
	public void setPointsSum(double pointsSum) {
		this.pointsSum = pointsSum;
	}
	/**
	 * Prints every field, with the points shown in double form.
	 */
	@Override
	public String toString() {
		return "CheckIntegralEntity [pointsSum=" + pointsSum + ", pointsAvailable=" + pointsAvailable + ", level="
				+ level + ", name=" + name + ", headPic=" + headPic + "]";
	}

}
