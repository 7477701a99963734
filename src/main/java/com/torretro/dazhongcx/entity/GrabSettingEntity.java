/*
 * Holds a set of grab settings decoded from JSON: int type and switch codes, long work-time
 * bounds, string shut times and route details, and a list of DegradeEntity levels. parse passes
 * the text to FastJsonParser.parseObject, calls the inherited getSuccess, and returns the object.
 * Each getter and setter reads or writes one field with no checks, and no field is derived from
 * another.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.util.List;

public class GrabSettingEntity extends BaseEntity {
	/**
	 * The getSuccess result is discarded. A null object from the parser throws
	 * NullPointerException here rather than returning null.
	 */
	public static GrabSettingEntity parse(String jsonStr) {
		GrabSettingEntity o = FastJsonParser.parseObject(jsonStr, GrabSettingEntity.class);
		o.getSuccess();
		return o;
	}

	private static final long serialVersionUID = 1L;
	/**
	 * The type, degradedType and switch fields are plain ints, not enums, so any code meaning is
	 * interpreted by callers and unknown numbers are stored unchanged.
	 */
	private int onCallType;
	private int onBookType;
	private int offBookType;
	/**
	 * The four work-time bounds are longs, while shutTimeStart and shutTimeStop are Strings, so
	 * comparing a shut time with a work time needs a conversion this class does not provide.
	 * Nothing checks that a start precedes its end.
	 */
	private long yesWorkStartTime;
	private long yesWorkEndTime;
	private long noWorkStartTime;
	private long noWorkEndTime;
	private String shutTimeStart;
	private String shutTimeStop;
	private String routeAddress;
	private String routeAddressGps;
	private int degradedType;
	private int timeSwitch;
	private int routeSwitch;

	/**
	 * degradeList stays null if it is never set, so check it before iterating.
	 */
	private List<DegradeEntity> degradeList;

	/**
	 * This nested class is static, so it can be created without a GrabSettingEntity instance. It
	 * has no toString, so printing one gives Object's default form, the class name, '@' and a hex
	 * hash.
	 */
	public static class DegradeEntity{
		private int level;
		private String name;
		private int type;

		public int getLevel() {
			return level;
		}

		public String getName() {
			return name;
		}

		public int getType() {
			return type;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	public int getOnCallType() {
		return onCallType;
	}

	public int getOnBookType() {
		return onBookType;
	}

	public int getOffBookType() {
		return offBookType;
	}

	public long getYesWorkStartTime() {
		return yesWorkStartTime;
	}

	public long getYesWorkEndTime() {
		return yesWorkEndTime;
	}

	public long getNoWorkStartTime() {
		return noWorkStartTime;
	}

	public long getNoWorkEndTime() {
		return noWorkEndTime;
	}

	public String getShutTimeStart() {
		return shutTimeStart;
	}

	public String getShutTimeStop() {
		return shutTimeStop;
	}

	public String getRouteAddress() {
		return routeAddress;
	}

	public String getRouteAddressGps() {
		return routeAddressGps;
	}

	public int getDegradedType() {
		return degradedType;
	}

	public int getTimeSwitch() {
		return timeSwitch;
	}

	public int getRouteSwitch() {
		return routeSwitch;
	}

	public List<DegradeEntity> getDegradeList() {
		return degradeList;
	}

	public void setOnCallType(int onCallType) {
		this.onCallType = onCallType;
	}

	public void setOnBookType(int onBookType) {
		this.onBookType = onBookType;
	}

	public void setOffBookType(int offBookType) {
		this.offBookType = offBookType;
	}

	public void setYesWorkStartTime(long yesWorkStartTime) {
		this.yesWorkStartTime = yesWorkStartTime;
	}

	public void setYesWorkEndTime(long yesWorkEndTime) {
		this.yesWorkEndTime = yesWorkEndTime;
	}

	public void setNoWorkStartTime(long noWorkStartTime) {
		this.noWorkStartTime = noWorkStartTime;
	}

	public void setNoWorkEndTime(long noWorkEndTime) {
		this.noWorkEndTime = noWorkEndTime;
	}

	public void setShutTimeStart(String shutTimeStart) {
		this.shutTimeStart = shutTimeStart;
	}

	public void setShutTimeStop(String shutTimeStop) {
		this.shutTimeStop = shutTimeStop;
	}

	public void setRouteAddress(String routeAddress) {
		this.routeAddress = routeAddress;
	}

	public void setRouteAddressGps(String routeAddressGps) {
		this.routeAddressGps = routeAddressGps;
	}

	public void setDegradedType(int degradedType) {
		this.degradedType = degradedType;
	}

	public void setTimeSwitch(int timeSwitch) {
		this.timeSwitch = timeSwitch;
	}

	public void setRouteSwitch(int routeSwitch) {
		this.routeSwitch = routeSwitch;
	}

	public void setDegradeList(List<DegradeEntity> degradeList) {
		this.degradeList = degradeList;
	}

	@Override
	public String toString() {
		// degradeList is not included, so this text shows only the scalar settings. Strings are
		// quoted, as routeAddress='null' when the value is null.
		return "GrabSettingEntity{" +
				"onCallType=" + onCallType +
				", onBookType=" + onBookType +
				", offBookType=" + offBookType +
				", yesWorkStartTime=" + yesWorkStartTime +
				", yesWorkEndTime=" + yesWorkEndTime +
				", noWorkStartTime=" + noWorkStartTime +
				", noWorkEndTime=" + noWorkEndTime +
				", shutTimeStart='" + shutTimeStart + '\'' +
				", shutTimeStop='" + shutTimeStop + '\'' +
				", routeAddress='" + routeAddress + '\'' +
				", routeAddressGps='" + routeAddressGps + '\'' +
				", degradedType=" + degradedType +
				", timeSwitch=" + timeSwitch +
				", routeSwitch=" + routeSwitch +
				'}';
	}
}
