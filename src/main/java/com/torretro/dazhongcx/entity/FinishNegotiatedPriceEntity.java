/*
 * Parses a JSON response whose data part carries one total price, held in the inner PriceData
 * class.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class FinishNegotiatedPriceEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public static FinishNegotiatedPriceEntity parse(String jsonStr) {
		FinishNegotiatedPriceEntity obj = FastJsonParser.parseObject(jsonStr, FinishNegotiatedPriceEntity.class);
		obj.getSuccess();

		return obj;
	}

	/**
	 * Null until setData or the parser assigns it.
	 */
	private PriceData data;

	public PriceData getData() {
		return data;
	}

	public void setData(PriceData data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each PriceData is tied to an enclosing
	 * FinishNegotiatedPriceEntity and must be created as outer.new PriceData().
	 */
	public class PriceData {

		private double totalPrice;

		public double getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(double totalPrice) {
			this.totalPrice = totalPrice;
		}

	}
}
