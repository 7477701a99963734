/*
 * Carries a boolean time flag and a double withdrawable amount behind plain getters and setters,
 * and implements Serializable so it can be stored or passed in serialized form.
 */
package com.torretro.dazhongcx.entity;

import java.io.Serializable;

public class WithDrawBalanceBean implements Serializable {

    private boolean timeAvailable;
    private double withdrawableAmount;

    public double getWithdrawableAmount() {
        return withdrawableAmount;
    }

    public boolean isTimeAvailable() {
        return timeAvailable;
    }

    public void setTimeAvailable(boolean timeAvailable) {
        this.timeAvailable = timeAvailable;
    }

    public void setWithdrawableAmount(double withdrawableAmount) {
        this.withdrawableAmount = withdrawableAmount;
    }

    /**
     * Builds the text by hand from both fields, so timeAvailable true and amount 12.5 print as
     * those two values inside the braces.
     */
    @Override
    public String toString() {
        return "CashSearchEntity{" +
                "timeAvailable=" + timeAvailable +
                ", withdrawableAmount=" + withdrawableAmount +
                '}';
    }
}
