/*
 * Runs the QR payment flow for one order against the order and payment APIs, reporting results
 * through the attached View2. createPayment stores the order id and the returned payId, and sends
 * the QR URL to the view. queryPayStatus and checkPayResult both use that stored payId, so a query
 * made before a payment call returns sends no id. startCashPay overwrites payId with the id from a
 * separate pay request and shows a dialog built from its sign and fee. attachView must precede any
 * call, since every callback dereferences view.
 */
package com.torretro.dazhongcx.module.order.ymfpay;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.base.BaseResponse;
import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.api.service.OrderApi;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.component.dialog.AlipayDialog;
import com.torretro.dazhongcx.entity.CashPayEntity;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.entity.YmfPayEntity;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

public class YmPayPresenter implements YmPayContract.Presenter<YmPayContract.View2> {

    private final Context context;
    private final OrderApi payApi;
    /**
     * Holds the id of the latest payment from createPayment or startCashPay; the later response
     * wins.
     */
    private String payId;
    private YmPayContract.View2 view;
    /**
     * Any button cancels the dialog, but only the positive button re-runs checkPayResult. It uses
     * the stored orderId field, not the argument of the original check.
     */
    private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            ClickLogger.logClick(this,dialog,i);
            switch (i) {
                case DialogInterface.BUTTON_POSITIVE:
                    checkPayResult(orderId);
                    break;
            }
            if (dialog != null) {
                dialog.cancel();
            }
        }
    };
    /**
     * Set only by createPayment, so positiveListener uses the most recent order passed there.
     */
    private String orderId;

    public YmPayPresenter(Context context) {
        this.context = context;
        payApi = new OrderApi();
    }

    public void queryPayStatus() {
        // A successful response reports onPaySuccess; a response that is not successful leaves the
        // screen as it is.
        payApi.queryYmfPaid(UserSession.getInstance().getPhone(), UserSession.getInstance().getCid(), payId, new BaseResponseCallback<BaseResponse>(context, false, false) {
            @Override
            protected void onData(BaseResponse response) {
                if (response.isSuccess()) {
                    YmPayPresenter.this.view.onPaySuccess();
                }
            }

            @Override
            protected void onApiError(ApiException e) {
                // After the base error handling, an API error closes the payment screen through
                // the view.
                super.onApiError(e);
                YmPayPresenter.this.view.finishPage();
            }
        });
    }

    @Override
    public void attachView(YmPayContract.View2 view) {
        this.view = view;
    }

    public void createPayment(String orderId) {
        // The loading dialog is dismissed only inside onData, after the QR URL has been handed to
        // the view.
        LoadingDialog.getInstance().show(context, false);
        this.orderId = orderId;
        payApi.createYmfPay(UserSession.getInstance().getPhone(), UserSession.getInstance().getCid(), orderId,
                new BaseResponseCallback<BaseResponse<YmfPayEntity>>(context) {
                    @Override
                    protected void onData(BaseResponse<YmfPayEntity> response) {
                        String payUrl = response.getData().getPayUrl();
                        // payId is stored before the QR code is shown, so a back press after the
                        // code appears queries this payment.
                        payId = response.getData().getPayId();
                        view.showQrCode(payUrl);
                        LoadingDialog.getInstance().dismiss();
                    }
                });

    }

    public void startCashPay(String orderId) {
        LoadingDialog.getInstance().show(context, false);
        // The loading dialog is dismissed before parsing. A success value of 0 shows a payment
        // dialog built from the returned pay id, sign and fee; any other value shows the returned
        // message as a toast.
        BaseApp.getBaseApplication().getApiClient().payOrder(orderId, 0, new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String response) {
                LoadingDialog.getInstance().dismiss();
                CashPayEntity entity = BaseEntity.parse(response, CashPayEntity.class);
                if (entity.getSuccess() == 0) {
                    String sign = entity.getSign();
                    // Replaces the QR payment's id, so later status checks refer to this payment.
                    payId = entity.getPayId();
                    String feeNum = entity.getFeeNum();
                    AlipayDialog alipayDialog = new AlipayDialog(YmPayPresenter.this.context, payId, sign, feeNum);
                    alipayDialog.show();
                } else {
                    ToastUtils.showToast(entity.getMsg());
                }

            }
        });
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public void checkPayResult(final String orderId) {
        // The response is parsed into BaseEntity, and a null parse does nothing. A success value
        // of 0 finishes all activities and then opens the order detail for orderId. A value of -1
        // shows a dialog whose positive button checks again. Any other value shows the message if
        // it is non-empty.
        BaseApp.getBaseApplication().getApiClient().queryPayStatus(payId, new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String s) {
                BaseEntity baseEntity = BaseEntity.parse(s, BaseEntity.class);
                if (baseEntity != null) {
                    if (baseEntity.getSuccess() == 0) {
                        // All activities are finished before the detail screen starts, so only the
                        // new detail screen remains in the stack.
                        BaseApp.getBaseApplication().getAppManager().finishAllActivities();
                        BaseApp.getBaseApplication().getUiHelper().startActivity(
                                context,
                                OrderDetailActivity.class,
                                "orderId",
                                orderId
                        );
                    } else if (baseEntity.getSuccess() == -1) {
                        BaseApp.getBaseApplication().getUiHelper().showDialog(
                                context,
                                null,
                                context.getString(R.string.alipay_is_pay),
                                context.getString(R.string.alipay_overpay),
                                context.getString(R.string.alipay_unpay),
                                positiveListener,
                                null
                        );
                    } else if (!TextUtils.isEmpty(baseEntity.getMsg())) {
                        ToastUtils.showToast(baseEntity.getMsg());
                    }
                }
            }
        });
    }

    public void loadActualPrice(String orderId) {
        // Fetches the order detail. A success value of 0 shows the actual price, turned into text
        // by string concatenation; other values are ignored.
        payApi.loadAppointList(UserSession.getInstance().getPhone(), UserSession.getInstance().getCid(), orderId,
                new ApiResponseCallback(context) {
                    @Override
                    public void onSuccessResponse(String responseString) {
                        OrderDetailEntity orderDetailEntity = BaseEntity.parse(responseString, OrderDetailEntity.class);
                        if (orderDetailEntity != null) {
                            if (orderDetailEntity.getSuccess() == 0) {
                                view.showMoney("" + orderDetailEntity.getActualPrice());
                            }
                        }
                    }
                });
    }
}
