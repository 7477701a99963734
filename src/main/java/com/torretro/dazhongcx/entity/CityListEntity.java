/*
 * Wraps a city list response. parse turns the JSON into a CityListEntity whose data holds one
 * DataEntity per row, and each row reports its area text as its name.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.activity.account.register.ItemPicker;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.util.List;

/**
 * 获取城市列表<br>
 *
 */
public class CityListEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * Follows the same pattern as the other entities: FastJsonParser fills the object, getSuccess
     * is called on it, and its return value is ignored.
     */
    public static CityListEntity parse(String s) {
        CityListEntity entity = FastJsonParser.parseObject(s, CityListEntity.class);
        entity.getSuccess();
        return entity;
    }

    /**
     * Stays null when the JSON has no data key. Rows keep the order of the JSON array.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CityListEntity [data=" + data + "]";
    }

    /**
     * One city row. Implementing ItemPicker.NamedItem lets the list feed the register picker directly.
     */
    public static class DataEntity implements ItemPicker.NamedItem {

        private int id;
        private String area;
        private int parentId;
        /**
         * delFlag and parentId are only stored; nothing here filters rows by them.
         */
        private int delFlag;

        public String getArea() {
            return area;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public int getId() {
            return id;
        }

        @Override
        public String getName() {
            return area;
        }

        public int getParentId() {
            return parentId;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        @Override
        public String toString() {
            return "DataEntity [id=" + id + ", area="
                    + area + ", parentId=" + parentId + ", delFlag="
                    + delFlag + "]";
        }
    }

}
