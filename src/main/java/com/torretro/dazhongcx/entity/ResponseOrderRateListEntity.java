/*
 * Response carrying a list of CarUserAcceptRankDtoBean rows, each pairing a work date with an
 * accept-order rank, both held as strings. parse binds JSON to this class via FastJsonParser. The
 * rest of the class only stores, returns and prints the list.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.util.List;

public  class ResponseOrderRateListEntity extends BaseEntity {
	 private static final long serialVersionUID = 1L;
	 /**
	  * Stays null until a list is set; toString then prints carUserAcceptRankDto=null.
	  */
	 private List<CarUserAcceptRankDtoBean> carUserAcceptRankDto;
 	 public static ResponseOrderRateListEntity parse(String json) {
 		ResponseOrderRateListEntity respon = FastJsonParser.parseObject(json, ResponseOrderRateListEntity.class);
		respon.getSuccess();
		return respon;
	}

	public List<CarUserAcceptRankDtoBean> getCarUserAcceptRankDto() {
		return carUserAcceptRankDto;
	}

	public void setCarUserAcceptRankDto(List<CarUserAcceptRankDtoBean> carUserAcceptRankDto) {
		this.carUserAcceptRankDto = carUserAcceptRankDto;
	}

	@Override
	public String toString() {
		return "ResponseOrderRateListEntity [carUserAcceptRankDto=" + carUserAcceptRankDto + "]";
	}
	/**
	 * Static nested row type; workDate and acceptOrderRank are kept as raw text and are never
	 * parsed into dates or numbers here.
	 */
	public  static class CarUserAcceptRankDtoBean  {
		 private String workDate;
		 private String acceptOrderRank;
		 
		 
		public String getAcceptOrderRank() {
			return acceptOrderRank;
		}
		public String getWorkDate() {
			return workDate;
		}
		public void setAcceptOrderRank(String acceptOrderRank) {
			this.acceptOrderRank = acceptOrderRank;
		}
		public void setWorkDate(String workDate) {
			this.workDate = workDate;
		}
		@Override
		public String toString() {
			return "CarUserAcceptRankDtoBean [workDate=" + workDate + ", acceptOrderRank=" + acceptOrderRank + "]";
		}
	}
}
