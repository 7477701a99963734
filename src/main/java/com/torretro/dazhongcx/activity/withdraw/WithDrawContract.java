/*
 * Declares the single view callback through which the withdrawal presenter delivers the balance it
 * fetched.
 */
package com.torretro.dazhongcx.activity.withdraw;

import com.torretro.dazhongcx.entity.WithDrawBalanceBean;
import com.torretro.dazhongcx.module.base.view.BaseView;

public interface WithDrawContract {
    interface WithDrawView extends BaseView {
        void showBalance(WithDrawBalanceBean withDrawBalanceBean);
    }

}
