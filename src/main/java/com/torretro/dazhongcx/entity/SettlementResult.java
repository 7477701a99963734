/*
 * Response whose data member is a FeeEntity holding three double amounts: paid, total and unpaid.
 * parse binds JSON through FastJsonParser. Nothing in this class checks that paid plus unpaid
 * equals total.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class SettlementResult extends BaseEntity {


    /**
     * Java serialization treats the stored form as compatible only while this value stays the
     * same.
     */
    private static final long serialVersionUID = -4937179224185115595L;
    private FeeEntity data;


    public FeeEntity getData() {
        return data;
    }

    public void setData(FeeEntity data) {
        this.data = data;
    }

    public static SettlementResult parse(String json) {
        SettlementResult respon = FastJsonParser.parseObject(json, SettlementResult.class);
        respon.getSuccess();
        return respon;
    }

    /**
     * As a non-static inner class, each FeeEntity holds a reference to an enclosing
     * SettlementResult, so outside code needs such an instance to construct one.
     */
    public class  FeeEntity{

        private double payedFee;
        private double totalFee;
        private double unPayFee;

        public double getPayedFee() {
            return payedFee;
        }

        public void setPayedFee(double payedFee) {
            this.payedFee = payedFee;
        }

        public double getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(double totalFee) {
            this.totalFee = totalFee;
        }

        public double getUnPayFee() {
            return unPayFee;
        }

        public void setUnPayFee(double unPayFee) {
            this.unPayFee = unPayFee;
        }

        @Override
        public String toString() {
            return "SettlementResult{" +
                    "payedFee=" + payedFee +
                    ", totalFee=" + totalFee +
                    ", unPayFee=" + unPayFee +
                    '}';
        }
    }

}
