/*
 * Declares the view and presenter contracts for the wait-pay screen: the view shows the order
 * detail, the payment waiting state, or opens the order detail.
 */
package com.torretro.dazhongcx.module.order.pay;

import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.module.base.presenter.Presenter;
import com.torretro.dazhongcx.module.base.view.BaseView;

public class PayContract {
    interface PayView extends BaseView {
        void showOrderDetail(OrderDetailEntity orderDetail);

        void showPayWaiting(boolean needPassengerConfirm);

        void openOrderDetail();
    }

    interface PayPresenter<T extends PayView> extends Presenter<PayView> {
    }
}
