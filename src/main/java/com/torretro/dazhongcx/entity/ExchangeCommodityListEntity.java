/*
 * Parses a JSON response into a list of redeemable goods, each a DataEntity with a validity
 * window, points cost, remaining stock and status. parse delegates to FastJsonParser and returns
 * the result after calling getSuccess on it. toString prints the list, which calls each
 * DataEntity's own toString.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.util.List;

public class ExchangeCommodityListEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public static ExchangeCommodityListEntity parse(String jsonStr) {
		ExchangeCommodityListEntity obj = FastJsonParser.parseObject(jsonStr, ExchangeCommodityListEntity.class);
		obj.getSuccess();

		return obj;
	}

	/**
	 * Null until setData or the parser fills it; getData returns this same list, not a copy.
	 */
	private List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ExchangeCommodityListEntity [data=" + data + "]";
	}

	/**
	 * Declared static, so instances can be created without an enclosing
	 * ExchangeCommodityListEntity.
	 */
	public static class DataEntity {

		// 商品有效期开始时间，单位毫秒
		private long startDate;

		// 商品有效期结束时间，单位毫秒
		private long endDate;

		// 商品ID
		private int goodsId;

		// 商品名称
		private String name;

		// 商品图片URL
		private String filePath;

		// 商品描述
		private String description;

		// 积分数目
		private float points;

		// 库存剩余数目
		private int num;

		// 兑换状态，'1-正常', '2-已兑换完', '3-已下架', '4-已超期'
		private int status;
		
		public String getDescription() {
			return description;
		}

		public long getEndDate() {
			return endDate;
		}

		public String getFilePath() {
			return filePath;
		}

		public int getGoodsId() {
			return goodsId;
		}

		public String getName() {
			return name;
		}

		public int getNum() {
			return num;
		}

		public float getPoints() {
			return points;
		}

		public long getStartDate() {
			return startDate;
		}

		/**
		 * Returns 0 when status was never set, and 0 is not among the codes 1 to 4 listed on the
		 * field.
		 */
		public int getStatus() {
			return status;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setEndDate(long endDate) {
			this.endDate = endDate;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public void setGoodsId(int goodsId) {
			this.goodsId = goodsId;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public void setPoints(float points) {
			this.points = points;
		}

		public void setStartDate(long startDate) {
			this.startDate = startDate;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		/**
		 * Prints every field of the item, including the raw millisecond start and end dates.
		 */
		@Override
		public String toString() {
			return "DataEntity [startDate=" + startDate + ", endDate=" + endDate + ", goodsId=" + goodsId + ", name="
					+ name + ", filePath=" + filePath + ", description=" + description + ", points=" + points + ", num="
					+ num + ", status=" + status + "]";
		}

	}
}
