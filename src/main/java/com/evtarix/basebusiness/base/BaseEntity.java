/*
 * Holds a server reply whose success code is an int, along with st and ul fields that mark a
 * pending app update, and parses JSON text into any class with fastjson. The IResponse methods map
 * onto these fields: getResStatus returns success, getMessage returns msg, and isSuccess depends
 * only on the update check. Parsing returns null instead of throwing when the text cannot be read.
 */
package com.evtarix.basebusiness.base;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixdevan.module.base.IResponse;

import java.io.Serializable;

/**
 * 服务器返回的基本实体Bean class
 */
@Keep
public class BaseEntity implements IResponse, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 请求是否成功的code
     */
    private int success;
    /**
     * 返回 的消息内容
     */
    private String msg;
    /**
     * Starts at -1, so a reply that carries no st value never counts as an update.
     */
    private int st = -1;
    private String ul, dec, cd, ver, sign;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public String getUl() {
        return ul;
    }

    public void setUl(String ul) {
        this.ul = ul;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public boolean isSuccess() {
        // The success code plays no part here: a reply with st=2 and a non-empty ul reports false,
        // and every other reply reports true.
        return !isUpdate();
    }

    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public int getResStatus() {
        return success;
    }

    public boolean isUpdate() {
        // Only st values 1, 2 or 3 together with a non-empty ul mean an update; for example st=1
        // with an empty ul gives false.
        return (st == 1 || st == 2 || st == 3) && !TextUtils.isEmpty(ul);
    }

    @Override
    public String toString() {
        return "BaseEntity [success=" + success + ", msg=" + msg + "]";
    }

    public static <T> T parse(String content, Class<T> clazz) {
        return parseObject(content, clazz);
    }

    /**
     * Any fastjson exception is caught, printed and logged under the dev tag, and null comes back,
     * so callers must check the result for null.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        T result = null;
        try {
            result = JSON.parseObject(text, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("dev", "parse error:" + e.getMessage());
        }
        return result;
    }
}
