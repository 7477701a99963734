/*
 * List response whose payload is an ArrayList of BusinessItemBean.
 */
package com.evtarix.baseui.bean;

import java.util.ArrayList;
import java.util.List;

public class BusinessListResult extends ListResult<BusinessItemBean> {

   private ArrayList<BusinessItemBean> data;

    public ArrayList<BusinessItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<BusinessItemBean> data) {
        this.data = data;
    }

    /**
     * Returns the same data list, not a copy, so changes made through it also show in getData.
     */
    public List<BusinessItemBean> getShowList() {
        return data;
    }
}
