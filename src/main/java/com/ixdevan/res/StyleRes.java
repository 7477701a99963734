package com.ixdevan.res;

import com.torretro.dazhongcx.yuez.R;

/**
 * SDK使用的样式资源ID
 */
public final class StyleRes {
    public static final int TransparentDialogStyle = R.style.TransparentDialogStyle;
}
