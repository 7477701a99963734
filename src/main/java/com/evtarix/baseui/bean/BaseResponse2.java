/*
 * Common response fields: a success flag, message, status, description and url, each with a getter
 * and setter.
 */
package com.evtarix.baseui.bean;

public class BaseResponse2 {

    private int success;
    private String msg;
    private int status;
    private String description;
    private String url;

    /**
     * The status, description and url fields are read and written through getSt/setSt,
     * getDec/setDec and getUl/setUl, so those accessor names are the ones callers use.
     */
    public int getSt() {
        return status;
    }

    public void setSt(int status) {
        this.status = status;
    }

    public String getDec() {
        return description;
    }

    public void setDec(String description) {
        this.description = description;
    }

    public String getUl() {
        return url;
    }

    public void setUl(String url) {
        this.url = url;
    }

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
}
