/*
 * Gathers device, app and user identifiers into a header that is sent with the payload of each
 * request body. init fills the fields from the Android context (through BaseApp), the phone from
 * UserSession and the id from DriverDataManager. It also computes a signature over part of the
 * values and returns the same object so it can be chained right after construction.
 */
package com.torretro.dazhongcx.api.requestbody.baseRequest;

import com.evtarix.basebusiness.session.UserSession;
import com.ixdevan.util.DeviceIdUtils;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.ClickUtils;
import com.torretro.dazhongcx.utils.sign.SignUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BaseRequestHead implements Serializable {

    private String phone;//用户手机号
    private Integer id;//cid
    private String imei;//设备标识
    private String ver;//app当前版本号
    private String de;//当前时间
    private String aid;//android设备号
    private String screenx;//像素宽
    private String screeny;//像素高
    private String mos;//系统版本
    private String businessType;//业务类型

    private Integer cid;
    private String cd;//签名：signWithOptionalKey(de+aid+mos,false)


    public BaseRequestHead init(){

        // The timestamp uses the pattern yyyy-MM-dd HH:mm:ss in the device's default locale. The
        // same string is sent as de and fed into the signature, so the two always match.
        String de = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
        String aid = ClickUtils.getAndroidId(BaseApp.getApplicationContext());
        String mos = "android"+ClickUtils.getOsVersion();


        this.screeny = ""+ClickUtils.getScreenHeight(BaseApp.getApplicationContext());
        this.screenx = ""+ClickUtils.getScreenWidth(BaseApp.getApplicationContext());
        this.mos = "android"+ClickUtils.getOsVersion();
        this.ver = ClickUtils.getVersionName(BaseApp.getApplicationContext());
        this.de = de;
        this.aid =  ClickUtils.getAndroidId(BaseApp.getApplicationContext());
        this.phone =  UserSession.getInstance().getPhone();
        this.businessType = "1";
        this.id = DriverDataManager.getInstance().getCid();
        // Signs the plain concatenation of timestamp, Android id and OS string, with no separator
        // between them. For an OS version of 9, the last part is android9.
        this.cd = SignUtil.signWithOptionalKey(de+aid+mos,false);
        this.imei = DeviceIdUtils.getDeviceId();

        return this;
    }


}
