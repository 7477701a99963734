/*
 * Adds no fields to BaseEntity; parse builds it from JSON through FastJsonParser, and toString
 * reuses the base class output.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

//判断是否可接单 返回结果
public class ReceiveVerifyResultEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * A null parser result throws NullPointerException at getSuccess rather than being returned.
     */
    public static ReceiveVerifyResultEntity parse(String json) {
        ReceiveVerifyResultEntity object = FastJsonParser.parseObject(json, ReceiveVerifyResultEntity.class);
        int success = object.getSuccess();
        return object;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
