package com.torretro.dazhongcx.resource;

import com.torretro.dazhongcx.yuez.R;

/**
 * 自定义控件属性表
 */
public final class ResourceTable {

    public static final class Styleable {
        public static final int[] MActionBar = R.styleable.MActionBar;
    }
}
