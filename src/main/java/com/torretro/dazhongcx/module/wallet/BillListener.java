/*
 * Callbacks a bill row raises to expand or collapse its detail row, or to open an order or a
 * withdrawal.
 */
package com.torretro.dazhongcx.module.wallet;

import com.torretro.dazhongcx.entity.BillItemBean;

/**
 * 账单行为监听接口
 */

public interface BillListener {

    void onExpand(BillItemBean bill);

    void onOrderClick(String orderId);

    void onCollapse(BillItemBean billItemBean);


    void onWithdrawalClick(String withdrawalId);
}
