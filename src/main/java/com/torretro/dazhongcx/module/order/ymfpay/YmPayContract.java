/*
 * Defines the agreement between the QR payment screen and its presenter: the view shows the QR
 * code, the amount and the payment result, and can close itself.
 */
package com.torretro.dazhongcx.module.order.ymfpay;

import com.torretro.dazhongcx.module.base.view.BaseView;

public interface YmPayContract {

    /**
     * The presenter adds nothing beyond the base presenter methods, so YmPayPresenter's public
     * methods are called on the concrete class.
     */
    interface Presenter<T extends View2> extends com.torretro.dazhongcx.module.base.presenter.Presenter<View2> {
    }

    interface View2 extends BaseView {


        void showQrCode(String url);

        void onPaySuccess();

        void showMoney(String money);

        void finishPage();
    }
}
