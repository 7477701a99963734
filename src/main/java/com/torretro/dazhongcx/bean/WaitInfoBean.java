/*
 * Serializable holder for one wait record: a row id, an order id, a wait start time, a countdown
 * and a flag, each reached only through its getter and setter, with no logic of its own.
 */
package com.torretro.dazhongcx.bean;

import java.io.Serializable;

/**
 * 等待计费信息类
 */
public class WaitInfoBean implements Serializable {

	/**
	 * Fixed version id, so a serialized instance still reads back after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private long _id;

	private String orderId;

	private long startWaitTime;

	private long countdown;

	private boolean isCalculateTime;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public long getStartWaitTime() {
		return startWaitTime;
	}

	public void setStartWaitTime(long startWaitTime) {
		this.startWaitTime = startWaitTime;
	}

	public long getCountdown() {
		return countdown;
	}

	public void setCountdown(long countdown) {
		this.countdown = countdown;
	}

	public boolean isCalculateTime() {
		return isCalculateTime;
	}

	public void setCalculateTime(boolean isCalculateTime) {
		this.isCalculateTime = isCalculateTime;
	}
}
