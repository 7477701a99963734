/*
 * Holds one GPS upload request: head and body JSON strings, a target URL, a creation timestamp and
 * an int flag. It is passed between components as a Parcelable. writeToParcel, the Parcel
 * constructor and readFromParcel all use the order URL, head, body, time, flag, so a field added
 * to one of them must be added at the same position in the other two.
 */
package com.ixdevan.module.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GPSUpload implements Parcelable {
    private String headJson;

    private String bodyJson;

    private String gpsUploadUrl;

    private long time;

    private int userGPSOld;

    public GPSUpload() {
        // Stamps the moment of creation in milliseconds since the epoch. A copy rebuilt from a
        // Parcel takes the time stored in the parcel instead, so it keeps the original moment.
        this.time = System.currentTimeMillis();
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Parcel.writeString accepts null, so any of
     * the three strings may come back null.
     */
    protected GPSUpload(Parcel in) {
        gpsUploadUrl = in.readString();
        headJson = in.readString();
        bodyJson = in.readString();
        time = in.readLong();
        userGPSOld = in.readInt();
    }

    public static final Creator<GPSUpload> CREATOR = new Creator<GPSUpload>() {
        @Override
        public GPSUpload createFromParcel(Parcel in) {
            return new GPSUpload(in);
        }

        @Override
        public GPSUpload[] newArray(int size) {
            return new GPSUpload[size];
        }
    };

    public void setUserGPSOld(int userGPSOld) {
        this.userGPSOld = userGPSOld;
    }

    public int getUserGPSOld() {
        return userGPSOld;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setHeadJson(String headJson) {
        this.headJson = headJson;
    }

    public void setBodyJson(String bodyJson) {
        this.bodyJson = bodyJson;
    }

    public String getBodyJson() {
        return bodyJson;
    }

    public String getHeadJson() {
        return headJson;
    }

    public String getGpsUploadUrl() {
        return gpsUploadUrl;
    }

    public void setGpsUploadUrl(String gpsUploadUrl) {
        this.gpsUploadUrl = gpsUploadUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "GPSUpload{" +
                "headJson='" + headJson + '\'' +
                ", bodyJson='" + bodyJson + '\'' +
                ", gpsUploadUrl='" + gpsUploadUrl + '\'' +
                ", time=" + time +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing both readers shifts every later value into the
        // wrong field. For example, the long would be read where a string was written.
        dest.writeString(gpsUploadUrl);
        dest.writeString(headJson);
        dest.writeString(bodyJson);
        dest.writeLong(time);
        dest.writeInt(userGPSOld);
    }

    /**
     * Overwrites this instance in place with the same read order as the protected constructor.
     */
    public void readFromParcel(Parcel source) {
        gpsUploadUrl = source.readString();
        headJson = source.readString();
        bodyJson = source.readString();
        time = source.readLong();
        userGPSOld = source.readInt();
    }
}
