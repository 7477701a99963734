/*
 * Adds no fields to BaseEntity. parse fills it from JSON through FastJsonParser and throws
 * NullPointerException at getSuccess if the parser returns null; toString reuses the base class
 * output.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class PrintInvoiceEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    public static PrintInvoiceEntity parse(String json) {
        PrintInvoiceEntity object = FastJsonParser.parseObject(json, PrintInvoiceEntity.class);
        int success = object.getSuccess();
        return object;
    }


    @Override
    public String toString() {
        return super.toString();
    }
}
