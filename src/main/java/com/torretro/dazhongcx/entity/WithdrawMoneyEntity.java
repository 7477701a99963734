/*
 * Adds an available amount and a total amount, both doubles, to the fields inherited from
 * BaseEntity, with plain getters and setters.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;

public class WithdrawMoneyEntity extends BaseEntity {

    private double availableAmount;
    private double totalAmount;

    public double getAvailableAmount() {
        return availableAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Prints only the two amounts declared here and does not call super.toString(), so inherited
     * fields do not appear.
     */
    @Override
    public String toString() {
        return "WithdrawMoneyEntity{" +
                "availableAmount=" + availableAmount +
                ", totalAmount=" + totalAmount +
                '}';
    }
}
