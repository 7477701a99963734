/*
 * Plain serializable holder for a list of BillItemBean entries plus three int counters:
 * nextOffset, counts and left. Unlike the entity classes, it has no parse method and no BaseEntity
 * base.
 */
package com.torretro.dazhongcx.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * changing the fields changes it.
 */
public class BillListBean implements Serializable {
    private List<BillItemBean> bills;
    /**
     * All three counters default to 0 when never set.
     */
    private int nextOffset, counts, left;

    public List<BillItemBean> getBills() {
        return bills;
    }

    public void setBills(List<BillItemBean> bills) {
        this.bills = bills;
    }

    public int getNextOffset() {
        return nextOffset;
    }

    public void setNextOffset(int nextOffset) {
        this.nextOffset = nextOffset;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

}
