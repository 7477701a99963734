/*
 * Holds the paging and filter parameters for one bill list request. The fields are set one by one,
 * and the finished query is passed to a bill list presenter's loadBills.
 */
package com.torretro.dazhongcx.module.wallet;

import java.util.ArrayList;

public class BillQuery {
    /**
     * Index of the first record to fetch; it defaults to zero, so a new query asks for the first
     * page.
     */
    private int offset;
    /**
     * 流水抓取查询的最大流数
     */
    private int limit = 10;
    private ArrayList<String> categories;

    /**
     * Year and month are boxed, so each can be left null when unset, unlike offset and limit,
     * which default to 0 and 10.
     */
    private Integer year;

    private Integer month;

    private String tradeStatus;

    private boolean recent;

    public boolean isRecent() {
        return recent;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public int getLimit() {
        return limit;
    }

    public Integer getMonth() {
        return month;
    }

    public int getOffset() {
        return offset;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public Integer getYear() {
        return year;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRecent(boolean recent) {
        this.recent = recent;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setYear(Integer year) {
        this.year = year;
    }
}
