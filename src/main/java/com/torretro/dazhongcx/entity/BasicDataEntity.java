package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 基础数据（字典）
 */
public class BasicDataEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private String dictType;// 字典类型
        private String dictName;// 字典名称
        private String dictValue;// 字典值

        public String getDictType() {
            return dictType;
        }

        public void setDictType(String dictType) {
            this.dictType = dictType;
        }

        public String getDictName() {
            return dictName;
        }

        public void setDictName(String dictName) {
            this.dictName = dictName;
        }

        public String getDictValue() {
            return dictValue;
        }

        public void setDictValue(String dictValue) {
            this.dictValue = dictValue;
        }
    }
}
