/*
 * Mutable holder of a total price string; the no-argument constructor leaves it null until
 * setTotalPrice is called.
 */
package com.torretro.dazhongcx.component.model;

public class PriceInfo {

    private String totalPrice;

    public PriceInfo() {

    }

    public PriceInfo(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
