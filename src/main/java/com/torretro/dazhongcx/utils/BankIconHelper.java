package com.torretro.dazhongcx.utils;

import com.torretro.dazhongcx.yuez.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行联行号 → 银行图标（与 WalletPresenter 相同的对照表）。
 */
public class BankIconHelper {

    private static final Map<String, Integer> ICONS = new HashMap<>();

    static {
        ICONS.put("102100099996", R.drawable.icon_bank_gongshang);
        ICONS.put("105100000017", R.drawable.icon_bank_jianhang);
        ICONS.put("103100000026", R.drawable.icon_bank_nongye);
        ICONS.put("104100000004", R.drawable.icon_bank_zhongguo);
        ICONS.put("301290000007", R.drawable.icon_bank_jiaotong);
        ICONS.put("302100011000", R.drawable.icon_bank_zhongxin);
        ICONS.put("310290000013", R.drawable.icon_bank_pufa);
        ICONS.put("308584000013", R.drawable.icon_bank_zhao);
        ICONS.put("305100000013", R.drawable.icon_bank_minsheng);
        ICONS.put("307584007998", R.drawable.icon_bank_pingan);
        ICONS.put("304100040000", R.drawable.icon_bank_huaxia);
    }

    /**
     * 未知或空的联行号返回 0（不设图标）。
     */
    public static int getBankIconRes(String bankNumber) {
        Integer res = bankNumber == null ? null : ICONS.get(bankNumber);
        return res == null ? 0 : res;
    }
}
