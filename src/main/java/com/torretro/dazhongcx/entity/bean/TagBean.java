package com.torretro.dazhongcx.entity.bean;

import java.io.Serializable;

/**
 * 订单标签
 */
public class TagBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String value;
    private int property;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }
}
