package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表
 */
public class BellListEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private List<DataEntity> data;

    public static BellListEntity parse(String json) {
        return FastJsonParser.parseObject(json, BellListEntity.class);
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private int id;// 消息id, 消息详情按它查询
        private String title;// 标题
        private String description;// 内容
        private long createDate;// 时间

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }
    }
}
