/*
 * Response wrapper whose ValuationData is reachable both as a public field and through its getter
 * and setter.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;

public class ValuationEntity extends BaseEntity {

    public ValuationData data;

    public ValuationData getData() {
        return data;
    }

    public void setData(ValuationData data) {
        this.data = data;
    }


}
