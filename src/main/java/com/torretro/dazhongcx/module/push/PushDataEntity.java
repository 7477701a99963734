/*
 * Immutable pair of a push message type string and its order notice payload. toString prints both
 * values under the label JPushDataEntity.
 */
package com.torretro.dazhongcx.module.push;

import com.torretro.dazhongcx.notice.OrderNotice;

public class PushDataEntity {

    private String dataType;
    private OrderNotice data;

    public PushDataEntity(String dataType, OrderNotice data) {
        this.dataType = dataType;
        this.data = data;
    }

    public OrderNotice getData() {
        return data;
    }

    public String getDataType() {
        return dataType;
    }

    @Override
    public String toString() {
        return "JPushDataEntity{" +
                "dataType='" + dataType + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
