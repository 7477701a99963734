package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;

/**
 * 人脸检测结果
 */
public class FaceDataEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
