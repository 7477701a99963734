package com.evtarix.driver.adapter.gridLayoutManager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 订单标签的网格布局，每个标签占的列数由SpanSizeLookup决定
 */
public class TagGridLayoutManager extends GridLayoutManager {

    public TagGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
