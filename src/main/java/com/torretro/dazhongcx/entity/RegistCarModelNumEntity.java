/*
 * Response holding a list of dictionary entries, each with an id, a type, a name and a value.
 * parse binds JSON through FastJsonParser, and DataBean is the element type of the list. The class
 * only stores and prints that list.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.util.List;

public class RegistCarModelNumEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private List<DataBean> data;
	
	public static RegistCarModelNumEntity parse(String json) {
		RegistCarModelNumEntity respon = FastJsonParser.parseObject(json, RegistCarModelNumEntity.class);
		respon.getSuccess();
		return respon;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}


	@Override
	public String toString() {
		// List.toString brackets the entries, giving data=[DataBean [dictId=...], ...], or
		// data=null when no list was set.
		return "RegistCarModelNumEntity [data=" + data + "]";
	}


	/**
	 * Static nested, so an entry can be created without an enclosing RegistCarModelNumEntity.
	 */
	public static class DataBean {
		/**
		 * 字典Id
		 */
		private int dictId;
		/**
		 * 字典类型
		 */
		private String dictType;
		
		/**
		 * 字典名称
		 */
		private String dictName;
		
		/**
		 * 字典值
		 */
		private String dictValue;

		public int getDictId() {
			return dictId;
		}

		public String getDictName() {
			return dictName;
		}

		public String getDictType() {
			return dictType;
		}

		public String getDictValue() {
			return dictValue;
		}

		public void setDictId(int dictId) {
			this.dictId = dictId;
		}

		public void setDictName(String dictName) {
			this.dictName = dictName;
		}

		public void setDictType(String dictType) {
			this.dictType = dictType;
		}

		public void setDictValue(String dictValue) {
			this.dictValue = dictValue;
		}

		@Override
		public String toString() {
			return "DataBean [dictId=" + dictId + ", dictType=" + dictType + ", dictName=" + dictName + ", dictValue="
					+ dictValue + "]";
		}
		
	}
}
