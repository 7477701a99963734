/*
 * Holds a record of id, path, href and type bound from a JSON response by parse through
 * FastJsonParser, with plain getters and setters and a bracketed toString.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class GetAdvertiseInfoEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	public static GetAdvertiseInfoEntity parse(String response) {
		GetAdvertiseInfoEntity entity = FastJsonParser.parseObject(response, GetAdvertiseInfoEntity.class);
		
		entity.getSuccess();
		
		return entity;
	}
	/**
	 * The int fields start at 0 in Java, so an id or type that was never set reads as 0 rather
	 * than as absent; path and href read as null in the same case.
	 */
	private int id;
	private String path;// 图片路径
	private String href;// 图片url
	private int type;

	public String getHref() {
		return href;
	}

	public int getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public int getType() {
		return type;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "GetAdvertiseInfoEntity [id=" + id + ", path=" + path
				+ ", href=" + href + ", type=" + type + "]";
	}

}
