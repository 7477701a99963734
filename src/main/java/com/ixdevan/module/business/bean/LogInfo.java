/*
 * Holds one log record: a type tag, the message text, the process and thread ids as strings, and
 * the creation time as both epoch milliseconds and text. Records are passed between processes as
 * Parcelables and turned into JSON with Gson. @Keep stops code shrinking from removing or renaming
 * the class, so the Gson field names stay as written. writeToParcel, the Parcel constructor and
 * readFromParcel share one field order: formatTime, time, type, info, processID, threadId.
 */
package com.ixdevan.module.business.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

@Keep
public class LogInfo implements Parcelable {

    public LogInfo() {
        // Both time fields come from this one Date, so the millisecond value and the formatted
        // text always describe the same instant.
        Date curDate = new Date();
        // SimpleDateFormat is not thread-safe. A fresh one per construction avoids sharing a
        // formatter across threads. The text uses the device's default time zone and a 24-hour
        // clock.
        formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(curDate);
        time = curDate.getTime();
    }

    /**
     * Reads back in the writeToParcel order. Strings written as null come back null.
     */
    private LogInfo(Parcel in) {
        formatTime = in.readString();
        time = in.readLong();
        type = in.readString();
        info = in.readString();
        processID = in.readString();
        threadId = in.readString();
    }

    /**
     * Process and thread id stay null here until their setters are called.
     */
    public LogInfo(String type, String info) {
        Date curDate = new Date();
        formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(curDate);
        time = curDate.getTime();
        this.type = type;
        this.info = info;
    }

    public static final Creator<LogInfo> CREATOR = new Creator<LogInfo>() {
        @Override
        public LogInfo createFromParcel(Parcel in) {
            return new LogInfo(in);
        }

        @Override
        public LogInfo[] newArray(int size) {
            return new LogInfo[size];
        }
    };

    /**
     * Values meant for the type field. Gson skips static fields by default, so these constants
     * never appear in toJson output.
     */
    public final static String TYPE_EVENT = "event";
    public final static String TYPE_HTTP_NORMAL = "http_normal";
    public final static String TYPE_HTTP_EXCEPTION = "http_exception";
    public final static String TYPE_NETWORK = "network";
    public final static String TYPE_CRASH = "crash";
    public final static String TYPE_OBD = "obd";
    public final static String TYPE_OBD_WARN = "obd_warn";
    public final static String TYPE_ORDER_FLOW = "orderFlow";//订单流程
    public final static String TYPE_PUSH = "push";
    public final static String TYPE_MQTT = "mqtt";
    public final static String TYPE_LIFECYCLE = "lifecycle";
    public final static String TYPE_UPGRADE = "upgrade";
    public final static String TYPE_IFLYTEK = "iflytek";

    private String formatTime;
    private long time;
    private String type;
    private String info;
    private String processID;
    private String threadId;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public String getInfo() {
        return info;
    }

    public String getProcessID() {
        return processID;
    }

    public String getThreadId() {
        return threadId;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void readFromParcel(Parcel source) {
        formatTime = source.readString();
        time = source.readLong();
        type = source.readString();
        info = source.readString();
        processID = source.readString();
        threadId = source.readString();
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setProcessID(String processID) {
        this.processID = processID;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Gson serializes only the six instance fields, under their Java names. Fields that are null,
     * such as processID when it was never set, are left out because Gson omits nulls by default.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return "LogInfo{" +
                "formatTime='" + formatTime + '\'' +
                ", time=" + time +
                ", type='" + type + '\'' +
                ", info='" + info + '\'' +
                ", processID='" + processID + '\'' +
                ", threadId='" + threadId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor and readFromParcel field for field.
        dest.writeString(formatTime);
        dest.writeLong(time);
        dest.writeString(type);
        dest.writeString(info);
        dest.writeString(processID);
        dest.writeString(threadId);
    }
}
