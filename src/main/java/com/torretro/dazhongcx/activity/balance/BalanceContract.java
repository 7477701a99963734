/*
 * Defines the view callback that receives formatted balance and frozen-balance strings for
 * display.
 */
package com.torretro.dazhongcx.activity.balance;

import com.torretro.dazhongcx.module.base.view.BaseView;

public interface BalanceContract {
    interface BalanceView extends BaseView {
        void showBalance(String balance, String frozenBalance);
    }

}
