/*
 * Drives the payment screen. It sends order requests through OrderApi and passes the results
 * either to the attached PayView or to a callback supplied by the caller. The phone number is read
 * once at construction, while the cid is read from UserSession on every request. Responses from
 * confirmPayment and cancelPayment call the view directly, so a view must stay attached from
 * attachView until those responses arrive.
 */
package com.torretro.dazhongcx.module.order.pay;

import android.content.Context;

import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.base.BaseResponse;
import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.api.service.OrderApi;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.entity.OrderDetailEntity;

public class PayPresenter implements PayContract.PayPresenter<PayContract.PayView> {

    private final Context context;
    private final OrderApi orderApi;
    /**
     * Captured once in the constructor, so a later change of the session phone is not seen by this
     * presenter.
     */
    private final String phone;
    public PayContract.PayView view;

    public PayPresenter(Context context) {
        this.context = context;
        orderApi = new OrderApi();
        phone = UserSession.getInstance().getPhone();
    }

    @Override
    public void attachView(PayContract.PayView payView) {
        view = payView;
    }

    /**
     * Shows the detail only when three things hold: the response parses, its success code is 0,
     * and a view is still attached. Any other outcome is dropped without notice.
     */
    public void loadOrderDetail(String orderId) {
        orderApi.loadAppointList(phone, UserSession.getInstance().getCid(), orderId,
                new ApiResponseCallback(context) {
                    @Override
                    public void onSuccessResponse(String response) {
                        OrderDetailEntity detailEntity = BaseEntity.parse(response,
                                OrderDetailEntity.class);
                        if (detailEntity != null && detailEntity.getSuccess() == 0 && view != null) {
                            view.showOrderDetail(detailEntity);
                        }
                    }
                });
    }

    /**
     * Sends the same request as loadOrderDetail but hands only the status int to the callback. The
     * callback is invoked only when the parse succeeds and success is 0; otherwise it is never
     * called.
     */
    public void loadOrderStatus(String orderId,OrderStatusCallback callback) {
        orderApi.loadAppointList(phone, UserSession.getInstance().getCid(), orderId,
                new ApiResponseCallback(context) {
                    @Override
                    public void onSuccessResponse(String response) {
                        OrderDetailEntity detailEntity = BaseEntity.parse(response,OrderDetailEntity.class);
                        if (detailEntity != null && detailEntity.getSuccess() == 0) {
                            callback.orderInfo(detailEntity.getStatus());
                        }
                    }
                });
    }

    public interface OrderStatusCallback{
        void orderInfo(int status);
    }

    /**
     * The buttonTitle flag is not used in the request. It is passed unchanged to showPayWaiting
     * once the server answers.
     */
    public void confirmPayment(String orderId, final boolean buttonTitle) {
        orderApi.notifyPassengerNeedPay(phone, UserSession.getInstance().getCid(), orderId,
                new BaseResponseCallback<BaseResponse>(context, true, true) {
                    @Override
                    protected void onData(BaseResponse response) {
                        view.showPayWaiting(buttonTitle);
                    }
                });
    }

    /**
     * Calls the collectCash endpoint and, on a data response, asks the view to open the order
     * detail.
     */
    public void cancelPayment(String orderId) {
        orderApi.collectCash(phone, UserSession.getInstance().getCid(),
                orderId, new BaseResponseCallback<BaseResponse>(context, true, true) {
                    @Override
                    protected void onData(BaseResponse response) {
                        view.openOrderDetail();
                    }
                });
    }

    @Override
    public void detachView() {
        view = null;
    }
}
