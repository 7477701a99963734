/*
 * Holds two order counts, count and bookCount, which parse fills from JSON through FastJsonParser;
 * both are ints that read 0 when never set.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class OutstandOrdersEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;
    private int count;// 该司机当日剩余订单数
    private int bookCount;// 该司机今日预约单 数量


    /**
     * getSuccess runs on the parsed object, so a null parser result throws NullPointerException
     * instead of being returned.
     */
    public static OutstandOrdersEntity parse(String json) {
        OutstandOrdersEntity entity = FastJsonParser.parseObject(json, OutstandOrdersEntity.class);
        int success = entity.getSuccess();
        return entity;
    }

    public OutstandOrdersEntity() {
        super();

    }

    public int getBookCount() {
        return bookCount;
    }


    public int getCount() {
        return count;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public void setCount(int count) {
        this.count = count;
    }


    @Override
    public String toString() {
        return "OutstandOrdersEntity [count=" + count + ", bookCount=" + bookCount + "]";
    }


}
