/*
 * Holds one filter tag for an order list: a type, the tag text and a numeric tag id, all of which
 * can be changed after construction.
 */
package com.torretro.dazhongcx.entity.bean;

public class OrderListFilterTagBean {
    private String tag;
    private String type;
    private int tagId;

    /**
     * The arguments come type first, then tag; swapping them still compiles, because both are
     * Strings.
     */
    public OrderListFilterTagBean(String type, String tag, int tagId) {
        this.tag = tag;
        this.type = type;
        this.tagId = tagId;
    }

    public String getTag() {
        return tag;
    }

    public int getTagId() {
        return tagId;
    }

    public String getType() {
        return type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
