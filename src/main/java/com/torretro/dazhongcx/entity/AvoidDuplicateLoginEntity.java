/*
 * Holds login-session data decoded from JSON: a boxed cid, a city id and name, a signType, a
 * token, a businessAuthority code and the driver's registerStep. parse decodes it with
 * FastJsonParser and calls getSuccess on it before returning; the rest are accessors.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

/**
 * @说明:防止重复登录
 */
 public class AvoidDuplicateLoginEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
    /**
     * cid is a boxed Integer, so it stays null when absent, unlike the int fields, which default
     * to 0.
     */
    private Integer cid;
    private int cityId;
    private String city;
    private int signType;
    private String token;
    private int businessAuthority;
    //驾驶信息注册阶段
    private int registerStep;
    public static AvoidDuplicateLoginEntity parse(String json) {
        AvoidDuplicateLoginEntity entity = FastJsonParser.parseObject(json, AvoidDuplicateLoginEntity.class);
       entity.getSuccess();
       return entity;
   }
	public int getBusinessAuthority() {
		return businessAuthority;
	}
	
	public Integer getCid() {
		return cid;
	}
	public String getCity() {
		return city;
	}
	public int getCityId() {
		return cityId;
	}
	public int getRegisterStep() {
		return registerStep;
	}
	public int getSignType() {
		return signType;
	}
	public String getToken() {
		return token;
	}
	public void setBusinessAuthority(int businessAuthority) {
		this.businessAuthority = businessAuthority;
	}
	public void setCid(Integer cid) {
		this.cid = cid;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	/**
	 * 驾驶员注册分阶段
	 */
	public void setRegisterStep(int registerStep) {
		this.registerStep = registerStep;
	}
	public void setSignType(int signType) {
		this.signType = signType;
	}
	public void setToken(String token) {
		this.token = token;
	}
	/**
	 * Leaves out businessAuthority and registerStep, and prints the token in full.
	 */
	@Override
	public String toString() {
		return "AvoidDuplicateLoginEntity{" +
				"cid=" + cid +
				", cityId=" + cityId +
				", city='" + city + '\'' +
				", signType=" + signType +
				", token='" + token + '\'' +
				'}';
	}
}
