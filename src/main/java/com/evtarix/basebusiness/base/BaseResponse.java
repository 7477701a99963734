/*
 * Generic server reply whose success code arrives as a string and whose payload is typed by T. The
 * same st and ul update check used by BaseEntity takes priority over the code: isSuccess is true
 * only for a code of "0" with no pending update. getResStatus turns the string into an int for
 * IResponse callers.
 */
package com.evtarix.basebusiness.base;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.ixdevan.module.base.IResponse;
import com.google.gson.Gson;

/**
 * 服务器返回的基本实体Bean class
 *
 */
@Keep
public class BaseResponse<T> implements IResponse {

    private int st = -1;
    private String ul, dec, cd, ver, sign;
    /**
     * 请求是否成功的code
     */
    protected String success;
    /**
     * 返回 的消息内容
     */
    protected String msg;

    /**
     * 详细的数据
     */
    protected T data;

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
        // An update reply counts as a failure even when success is "0", so callers reach update
        // handling before they read data.
        if (isUpdate()) return false;
        return "0".equals(success);
    }

    public String getSuccess() {
        return success;
    }

    public boolean isUpdate() {
        return (st == 1 || st == 2 || st == 3) && !TextUtils.isEmpty(ul);
    }

    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public int getResStatus(){
        // Both empty and non-numeric codes map to -1; for example "ok" throws inside parseInt and
        // gives -1, while "0" gives 0.
        if (TextUtils.isEmpty(success)) return -1;
        try {
            return Integer.parseInt(success);
        } catch (Exception ex){
            ex.printStackTrace();
            return -1;
        }
    }

    public T getData(){
        return data;
    }

    public void setData(T data){
        this.data = data;
    }

    public String toJsonString(){
        // Gson also writes the private update fields and the payload of type T under their field
        // names.
        return new Gson().toJson(this);
    }
}
