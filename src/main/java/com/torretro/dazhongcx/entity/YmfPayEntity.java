/*
 * Plain holder for a payment id, a payment URL and an integer validity time, with getters and
 * setters and no validation. The unit of payValidTime is not set anywhere in this class.
 */
package com.torretro.dazhongcx.entity;

public class YmfPayEntity {
    private String payId;
    private String payUrl;
    private int payValidTime;

    public String getPayId() {
        return payId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public int getPayValidTime() {
        return payValidTime;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setPayValidTime(int payValidTime) {
        this.payValidTime = payValidTime;
    }
}
