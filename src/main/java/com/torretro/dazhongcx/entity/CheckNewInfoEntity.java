/*
 * Holds two counters, msgCount and noticeCount, decoded from JSON by parse, which calls getSuccess
 * on the result before returning it.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

/**
 * 说明:查看新消息数量
 *
 */
public class CheckNewInfoEntity extends BaseEntity {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Both are primitive ints, so a reply without them reads as 0, the same as an explicit zero
	 * count.
	 */
	private int msgCount;//消息数量
	private int noticeCount;//通知数量
	public static CheckNewInfoEntity parse(String json) {
		CheckNewInfoEntity entity = FastJsonParser.parseObject(json, CheckNewInfoEntity.class);
	   entity.getSuccess();
	   return entity;
  }
	public int getMsgCount() {
		return msgCount;
	}
	public int getNoticeCount() {
		return noticeCount;
	}
	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}
	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}

	@Override
	public String toString() {
		return "CheckNewInfoEntity [msgCount=" + msgCount + ", noticeCount=" + noticeCount + "]";
	}
}
