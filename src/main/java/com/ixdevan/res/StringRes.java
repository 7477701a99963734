package com.ixdevan.res;

import com.torretro.dazhongcx.yuez.R;

/**
 * SDK使用的字符串资源ID
 */
public final class StringRes {
    public static final int common_net_error_default = R.string.common_net_error_default;
}
