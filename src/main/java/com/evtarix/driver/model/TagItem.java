package com.evtarix.driver.model;

/**
 * 订单标签：type为large、small、custom或blank，tag为显示的文字
 */
public class TagItem {

    private final String type;
    private final String tag;

    public TagItem(String type, String tag) {
        this.type = type;
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }
}
