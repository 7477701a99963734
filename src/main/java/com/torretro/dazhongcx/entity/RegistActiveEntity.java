/*
 * Adds no fields to BaseEntity. parse fills it from JSON through FastJsonParser, and its
 * getSuccess call throws NullPointerException if the parser returns null.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class RegistActiveEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public static RegistActiveEntity parse(String json) {
        RegistActiveEntity object = FastJsonParser.parseObject(json, RegistActiveEntity.class);
        int success = object.getSuccess();
        return object;
    }


    @Override
    public String toString() {
        return super.toString();
    }
}
