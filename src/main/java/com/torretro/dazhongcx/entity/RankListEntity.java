/*
 * Holds a list of rank records built from JSON by parse through FastJsonParser; each record has a
 * month, start date, end date and orderRateRank, all as strings. The outer toString embeds each
 * record's own toString, so logging the entity prints every record.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.util.List;

public class RankListEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;



    /**
     * A null parser result makes getSuccess throw NullPointerException, so the method returns an
     * entity or throws, never null.
     */
    public static RankListEntity parse(String json) {
        RankListEntity entity = FastJsonParser.parseObject(json, RankListEntity.class);
        int success = entity.getSuccess();
        return entity;
    }

    /**
     * Hands back the stored list itself, so edits by the caller change this entity; it is null
     * until set.
     */
    public List<CarUserOrderRateRankDtosBean> getCarUserOrderRateRankDtos() {
        return carUserOrderRateRankDtos;
    }

    public void setCarUserOrderRateRankDtos(List<CarUserOrderRateRankDtosBean> carUserOrderRateRankDtos) {
        this.carUserOrderRateRankDtos = carUserOrderRateRankDtos;
    }



    private List<CarUserOrderRateRankDtosBean> carUserOrderRateRankDtos;

    /**
     * orderRateRank is text, so ranks compared directly sort as strings: "10" comes before "9".
     */
    public static class CarUserOrderRateRankDtosBean {


        private String month;
        private String startDate;
        private String endDate;
        private String orderRateRank;

        public CarUserOrderRateRankDtosBean() {

            super();
        }

        public String getMonth() {
            return month;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getOrderRateRank() {
            return orderRateRank;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setOrderRateRank(String orderRateRank) {
            this.orderRateRank = orderRateRank;
        }

        @Override
        public String toString() {
            return "CarUserOrderRateRankDtosBean [month=" + month + ", startDate=" + startDate + ", endDate=" + endDate
                    + ", orderRateRank=" + orderRateRank + "]";
        }


    }

    @Override
    public String toString() {
        return "RankListEntity [carUserOrderRateRankDtos=" + carUserOrderRateRankDtos + "]";
    }

}
