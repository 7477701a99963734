/*
 * Holds a list of work-date and work-time pairs built from JSON by parse, which hands the text to
 * FastJsonParser with this class as the target type. Each entry is a plain string holder, and the
 * outer toString embeds each entry's own toString, so one call prints every pair.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.util.List;

public class OnlineTimeListEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;



    /**
     * getSuccess is called on the parsed object, so a null result from the parser throws
     * NullPointerException here; callers get an entity or an exception, never null.
     */
    public static OnlineTimeListEntity parse(String json) {
        OnlineTimeListEntity entity = FastJsonParser.parseObject(json, OnlineTimeListEntity.class);
        int success = entity.getSuccess();
        return entity;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * entity; it is null until set.
     */
    public List<CarUserWorkTimeDtosBean> getCarUserWorkTimeDtos() {
        return carUserWorkTimeDtos;
    }

    public void setCarUserWorkTimeDtos(List<CarUserWorkTimeDtosBean> carUserWorkTimeDtos) {
        this.carUserWorkTimeDtos = carUserWorkTimeDtos;
    }



    private List<CarUserWorkTimeDtosBean> carUserWorkTimeDtos;


    public static class CarUserWorkTimeDtosBean {

        private String workDate;
        private String workTime;

        public CarUserWorkTimeDtosBean() {
            super();

        }


        public String getWorkDate() {
            return workDate;
        }

        public String getWorkTime() {
            return workTime;
        }

        public void setWorkDate(String workDate) {
            this.workDate = workDate;
        }

        public void setWorkTime(String workTime) {
            this.workTime = workTime;
        }

        @Override
        public String toString() {
            return "CarUserWorkTimeDtosBean [workDate=" + workDate + ", workTime=" + workTime + "]";
        }


    }

    @Override
    public String toString() {
        return "OnlineTimeListEntity [carUserWorkTimeDtos=" + carUserWorkTimeDtos + "]";
    }

}
