/*
 * Wraps a list of CarUserCopleteOrderCountDtoBean entries decoded from JSON, each pairing a
 * workDate string with an orderCompleteCount string. parse decodes through
 * FastJsonParser.parseObject, calls the inherited getSuccess, and returns the object.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.util.List;

public class GrabOrderCountListEntity extends BaseEntity {

	/**
	 * A null parser result throws NullPointerException at o.getSuccess(), and the value that call
	 * returns is ignored.
	 */
	public static GrabOrderCountListEntity parse(String jsonStr) {
		GrabOrderCountListEntity o = FastJsonParser.parseObject(jsonStr,
				GrabOrderCountListEntity.class);
		o.getSuccess();
		return o;
	}

	private static final long serialVersionUID = 1L;

	/**
	 * This list stays null if it is never set, so callers must check for null before iterating; a
	 * missing list and an empty list are different cases.
	 */
	private List<CarUserCopleteOrderCountDtoBean> carUserCopleteOrderCountDto;

	public List<CarUserCopleteOrderCountDtoBean> getCarUserCopleteOrderCountDto() {
		return carUserCopleteOrderCountDto;
	}

	public void setCarUserCopleteOrderCountDto(
			List<CarUserCopleteOrderCountDtoBean> carUserCopleteOrderCountDto) {
		this.carUserCopleteOrderCountDto = carUserCopleteOrderCountDto;
	}

	@Override
	public String toString() {
		return "GrabOrderCountListEntity [carUserCopleteOrderCountDto="
				+ carUserCopleteOrderCountDto + "]";
	}

	/**
	 * Both values are Strings, so a count must be parsed before any arithmetic.
	 * Integer.parseInt("12") gives 12, while text such as "12a" throws NumberFormatException.
	 */
	public static class CarUserCopleteOrderCountDtoBean {

		private String workDate;
		private String orderCompleteCount;

		public String getOrderCompleteCount() {
			return orderCompleteCount;
		}

		public String getWorkDate() {
			return workDate;
		}

		public void setOrderCompleteCount(String orderCompleteCount) {
			this.orderCompleteCount = orderCompleteCount;
		}

		public void setWorkDate(String workDate) {
			this.workDate = workDate;
		}

		@Override
		public String toString() {
			return "CarUserCopleteOrderCountDtoBean [workDate=" + workDate
					+ ", orderCompleteCount=" + orderCompleteCount + "]";
		}

	}

}
