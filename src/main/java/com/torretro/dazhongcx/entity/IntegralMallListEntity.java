/*
 * Wraps a list of DataEntity records decoded from JSON, each holding a goods entry's id, name,
 * file path, texts, points, rule, start and end dates, city and counts. parse passes the text to
 * FastJsonParser.parseObject, calls the inherited getSuccess, and returns the object. The getters
 * and setters copy values in and out with no validation.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.util.List;

public class IntegralMallListEntity extends BaseEntity {
	/**
	 * A null parser result makes o.getSuccess() throw NullPointerException, and its return value
	 * is ignored.
	 */
	public static IntegralMallListEntity parse(String jsonStr) {
		IntegralMallListEntity o = FastJsonParser.parseObject(jsonStr,IntegralMallListEntity.class);
		o.getSuccess();
		return o;
	}
	private static final long serialVersionUID = 1L;
	
	/**
	 * data stays null if it is never set. Callers must check for null, since a null list is not
	 * the same as an empty one.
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
		// String concatenation prints a null list as data=null; otherwise the list's own toString
		// supplies the element text.
		return "IntegralMallListEntity [data=" + data + "]";
	}




	/**
	 * Declared static, so instances can be created without an IntegralMallListEntity.
	 */
	public static class DataEntity{
		private String goodsId;
		private String name;
		private String filePath;
		private String description;
		/**
		 * points is a float, so large whole numbers lose precision: 16777217 stored here becomes
		 * 16777216.
		 */
		private float points;
		private int rule;
		private String ruleDescription;
		/**
		 * startDate and endDate are longs stored as given; nothing checks that startDate is not
		 * after endDate.
		 */
		private long startDate;
		private long endDate;
		private String city;
		private String process;		
		private String notice;
		/**
		 * sum and validNum are independent ints; nothing keeps validNum at or below sum.
		 */
		private int sum;
		private int validNum;
		public String getCity() {
			return city;
		}
		public String getDescription() {
			return description;
		}
		public long getEndDate() {
			return endDate;
		}
		public String getFilePath() {
			return filePath;
		}
		public String getGoodsId() {
			return goodsId;
		}
		public String getName() {
			return name;
		}
		public String getNotice() {
			return notice;
		}
		public float getPoints() {
			return points;
		}
		public String getProcess() {
			return process;
		}
		public int getRule() {
			return rule;
		}
		public String getRuleDescription() {
			return ruleDescription;
		}
		public long getStartDate() {
			return startDate;
		}
		public int getSum() {
			return sum;
		}
		public int getValidNum() {
			return validNum;
		}
		public void setCity(String city) {
			this.city = city;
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
		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setNotice(String notice) {
			this.notice = notice;
		}
		public void setPoints(float points) {
			this.points = points;
		}
		public void setProcess(String process) {
			this.process = process;
		}
		public void setRule(int rule) {
			this.rule = rule;
		}
		public void setRuleDescription(String ruleDescription) {
			this.ruleDescription = ruleDescription;
		}
		public void setStartDate(long startDate) {
			this.startDate = startDate;
		}
		public void setSum(int sum) {
			this.sum = sum;
		}
		public void setValidNum(int validNum) {
			this.validNum = validNum;
		}




	@Override
	public String toString() {
		// This toString belongs to DataEntity, despite its indentation. Strings are not quoted, so
		// a null name prints as name=null, just like the literal text "null".
		return "DataEntity [goodsId=" + goodsId + ", name=" + name
				+ ", filePath=" + filePath + ", description=" + description
				+ ", points=" + points + ", rule=" + rule
				+ ", ruleDescription=" + ruleDescription + ", startDate="
				+ startDate + ", endDate=" + endDate + ", city=" + city
				+ ", process=" + process + ", notice=" + notice + ", sum="
				+ sum + ", validNum=" + validNum + "]";
	}

	}

}
