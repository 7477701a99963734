/*
 * Holds an upgrade-check result: code, description, signature, download URL, version and an int
 * status. The five is* methods read status as one of five states: 0 game over, 1 normal use, 2
 * recommended upgrade, 3 forced upgrade and 4 silent upgrade. Any other value makes all five
 * return false. Serializable lets the object be passed whole through Java serialization.
 */
package com.ixdevan.module.business.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class UpgradeResult implements Serializable {
    private String cd;
    private String description;
    private String sign;
    private String url;
    private String version;
    /**
     * Defaults to 1, so a result whose status is never set reads as normal use.
     */
    private int status = 1;

    public String getCd() {
        return cd;
    }

    public String getDescription() {
        return description;
    }

    public String getSign() {
        return sign;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Each check is a plain equality on status. At most one of the five can be true for a given
     * value.
     */
    public boolean isForceUpgrade(){
        return status == 3;
    }

    public boolean isGameOver(){
        return status == 0;
    }
    public boolean isNormalUse(){
        return status == 1;
    }
    public boolean isRecUpgrade(){
        return status == 2;
    }
    public boolean isSilentUpgrade(){
        return status == 4;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "UpgradeResult{" +
                "description='" + description + '\'' +
                ", sign='" + sign + '\'' +
                ", url='" + url + '\'' +
                ", version='" + version + '\'' +
                ", status=" + status +
                '}';
    }
}
