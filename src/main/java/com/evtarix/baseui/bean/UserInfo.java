/*
 * Holds a user's cid and phone number as plain Strings, each null until set; UserResult carries it
 * as its data payload.
 */
package com.evtarix.baseui.bean;

public class UserInfo {

    private String cid;

    private String phone;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
