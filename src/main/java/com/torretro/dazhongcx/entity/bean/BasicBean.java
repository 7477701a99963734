/*
 * Holds one dictionary-style record: an int id with a type, name and value, plus a row id and an
 * auto-start flag, each with a plain getter and setter and no checks, and supports Java
 * serialization.
 */
package com.torretro.dazhongcx.entity.bean;

import java.io.Serializable;

/**
 *	基础数据
 */


public class BasicBean implements Serializable {

	/**
	 * A fixed version id keeps serialized forms readable across edits that only add compatible
	 * fields.
	 */
	private static final long serialVersionUID = 1L;
	
	private long _id;			// 行编号
	private int dictId;			// 编号
	private String dictType;		// 类型
	private String dictName;		// 名称
	private String dictValue;	// 数据
	private boolean isAutoStartVal;	// 是否开机自启
	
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
	
	public boolean getIsAutoStartVal() {
		return isAutoStartVal;
	}

	public long get_id() {
		return _id;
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

	public void setIsAutoStartVal(boolean isAutoStartVal) {
		this.isAutoStartVal = isAutoStartVal;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	@Override
	public String toString() {
		// isAutoStartVal is left out, so two beans that differ only in that flag print the same
		// text.
		return "BasicDataBean [_id=" + _id + ", dictId=" + dictId
				+ ", dictType=" + dictType + ", dictName=" + dictName
				+ ", dictValue=" + dictValue + "]";
	}
		
	
}
