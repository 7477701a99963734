package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;

import java.io.Serializable;

/**
 * 行程中订单数量
 */
public class TripCountEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
