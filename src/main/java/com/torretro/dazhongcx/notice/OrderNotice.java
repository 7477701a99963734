package com.torretro.dazhongcx.notice;

import com.torretro.dazhongcx.entity.bean.PushYZDataBean;

import java.io.Serializable;

/**
 * 推送消息（DZPushMessage.extras）：bizType 为消息类型，bizData 为业务数据
 */
public class OrderNotice implements Serializable {

    private String bizType;
    private PushYZDataBean bizData;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public PushYZDataBean getBizData() {
        return bizData;
    }

    public void setBizData(PushYZDataBean bizData) {
        this.bizData = bizData;
    }

    @Override
    public String toString() {
        return "OrderNotice{" +
                "bizType='" + bizType + '\'' +
                ", bizData=" + bizData +
                '}';
    }
}
