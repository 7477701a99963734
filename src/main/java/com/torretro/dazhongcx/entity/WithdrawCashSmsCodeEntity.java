/*
 * Maps a JSON reply onto the fields it inherits from BaseEntity without adding any of its own.
 * parse returns the object that FastJsonParser builds, and toString uses the inherited form.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class WithdrawCashSmsCodeEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;
    public static WithdrawCashSmsCodeEntity parse(String json){
        WithdrawCashSmsCodeEntity welcomePageEntity = FastJsonParser.parseObject(json, WithdrawCashSmsCodeEntity.class);
        welcomePageEntity.getSuccess();
        return welcomePageEntity;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
