package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.io.Serializable;
import java.util.List;

/**
 * 公告列表
 */
public class NoticeListEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private List<DataEntity> data;

    public static NoticeListEntity parse(String json) {
        return FastJsonParser.parseObject(json, NoticeListEntity.class);
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private String id;
        private String title;// 标题
        private String summary;// 摘要
        private String startDate;// 发布时间

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
    }
}
