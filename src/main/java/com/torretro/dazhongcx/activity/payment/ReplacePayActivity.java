/*
 * Shows the amount a driver settles for an order on the passenger's behalf, and completes the
 * payment in one of two ways. onCreate looks up the views, reads the order id from the intent and
 * requests the order detail, whose pay method and actual price fill the labels. On confirm,
 * full-time drivers confirm cash receipt in a dialog that binds the order to the session phone;
 * other drivers request a pay sign and pay id, then hand the sign to PayHelper. A result with
 * request code 1010 triggers a pay-record query by payId: success closes the tracked activities
 * and opens the order detail screen, and status -1 offers a dialog to query again.
 */
package com.torretro.dazhongcx.activity.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.pay.PayHelper;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.evtarix.driver.dialog.AlertDialogFragment;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.CashPayEntity;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.NumberFormatUtils;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

public class ReplacePayActivity extends BaseActivity implements View.OnClickListener {

    private final String logTag = getClass().getName();

    private ImageView imgBack;
    private ImageView payTypeImage;
    private TextView payTypeText;
    private TextView passengerPayText;
    private TextView orderTotalText;
    private Button confirmPayButton;
    private String orderId;
    private String phone;
    /**
     * Set from the order detail response: 0 selects the balance-insufficient icon and text in
     * updateViews, and any other value selects the passenger-pay ones.
     */
    private int payMethod;
    private double actualPrice;
    /**
     * paySign and payId are set only by a successful payOrderByStyle response; launchPay and
     * getReplaceAlipayResult read them, so they are null until that request succeeds.
     */
    private String paySign;
    /**
     * 支付宝支付id
     */
    private String payId;

    /**
     * Only caches view references; it must run after setContentView and before bindListeners and
     * updateViews, which dereference these fields.
     */
    private void checkOrderStatus() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        payTypeImage = (ImageView) findViewById(R.id.img_type_pay);
        payTypeText = (TextView) findViewById(R.id.txt_type_pay);
        passengerPayText = (TextView) findViewById(R.id.txt_passenger_pay);
        orderTotalText = (TextView) findViewById(R.id.txt_order_total);
        confirmPayButton = (Button) findViewById(R.id.btn_comfirm_pay);
    }

    private void confirmReceipt(AlertDialogFragment dialog) {
        // The loading dialog is dismissed in the success callback below, before the response is
        // checked, so it closes whether or not the server accepts the binding.
        LoadingDialog.getInstance().showWithMessage(this,  getString(R.string.loading), false);
        dialog.dismiss();
        BaseApp.getBaseApplication().getApiClient().bindOrderPhone(orderId, DriverDataManager.getInstance().getCid(), phone,
                new ApiResponseCallback(ReplacePayActivity.this) {
                    @Override
                    public void onSuccessResponse(String response) {
                        LoadingDialog.getInstance().dismiss();
                        BaseEntity entity = BaseEntity.parse(response, BaseEntity.class);
                        // Any success code other than 0 shows the server message and leaves the
                        // user on this screen to retry.
                        if (entity.getSuccess() != 0) {
                            ToastUtils.showToast(entity.getMessage());
                            return;
                        }

                        Intent i = new Intent();
                        i.putExtra("orderId", orderId);
                        i.setClass(ReplacePayActivity.this, OrderDetailActivity.class);
                        startActivity(i);
                        BaseApp.getBaseApplication().getAppManager().finishActivities();
                    }
                });
    }

    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        phone = UserSession.getInstance().getPhone();
        // The request is asynchronous, so the labels keep their layout defaults until the response
        // arrives.
        loadOrderDetail();
    }

    private void updateViews() {
        TextView textView;
        int id;
        // Example: a response with pay method 2 takes the else branch and shows the passenger-pay
        // icon and text.
        if (payMethod == 0) {
            payTypeImage.setBackgroundResource(R.drawable.yufubuzu);
            textView = payTypeText;
            id = R.string.book_pay_is_not_less;
        } else {
            payTypeImage.setBackgroundResource(R.drawable.yuyuerenzhifu);
            textView = payTypeText;
            id = R.string.passenger_pay_order;
        }
        textView.setText(getString(id));
        // The same actualPrice appears in both amount labels and on the button, each formatted by
        // NumberFormatUtils.formatMoney.
        passengerPayText.setText(String.format(getString(R.string.some_money), NumberFormatUtils.formatMoney(actualPrice)));
        orderTotalText.setText(String.format(getString(R.string.some_money), NumberFormatUtils.formatMoney(actualPrice)));
        confirmPayButton.setText(String.format(getString(R.string.comfirm_total_pay), NumberFormatUtils.formatMoney(actualPrice)));

        // Full-time drivers settle in cash, so their button text replaces the total-pay text set
        // just above.
        if (DriverDataManager.getInstance().isFullTimeDriver()) {
            confirmPayButton.setText(String.format(getString(R.string.comfirm_gb_total_fee), NumberFormatUtils.formatMoney(actualPrice)));
        }
    }

    private void bindListeners() {
        confirmPayButton.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    private void loadOrderDetail() {
        // This local phone shadows the field; both come from UserSession.
        String phone = UserSession.getInstance().getPhone();
        int cid = DriverDataManager.getInstance().getCid();
        LoadingDialog.getInstance().showWithMessage(this,  getString(R.string.loading), false);
        BaseApp.getBaseApplication().getApiClient().queryOrderByPhone(phone, orderId, cid,
                new ApiResponseCallback(ReplacePayActivity.this) {
                    @Override
                    public void onSuccessResponse(String response) {
                        LoadingDialog.getInstance().dismiss();
                        OrderDetailEntity result = BaseEntity.parse(response, OrderDetailEntity.class);
                        // On failure payMethod and actualPrice keep their previous values and
                        // updateViews is not called.
                        if (result.getSuccess() != 0) {
                            showToast(result.getMsg());
                            return;
                        }

                        payMethod = result.getPayMethod();
                        actualPrice = result.getActualPrice();

                        updateViews();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_pay);
        checkOrderStatus();
        initData();
        bindListeners();
    }

    /**
     * 唤起支付宝支付
     */
    private void launchPay() {
        // PayHelper receives only the server-issued sign; onActivityResult handles request code
        // 1010 by querying the record for payId.
        PayHelper.pay(this, paySign);
    }

    /**
     * 获取代人支付返回的支付宝支付结果
     *
     */
    private void getReplaceAlipayResult(){
        BaseApp.getBaseApplication().getApiClient().queryPayRecord(payId, new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                // A null parse result ends the query silently, with no message and no retry.
                BaseEntity result = BaseEntity.parse(response,BaseEntity.class);
                Log.i(logTag, "ACTIVE_QUERY_ALIPAY_RESULT result: " + result);
                if (result == null) {
                    return;
                } else if (result.getSuccess() == 0) {
                    // Unlike confirmReceipt, the tracked activities are finished before the order
                    // detail screen is opened.
                    BaseApp.getBaseApplication().getAppManager().finishActivities();
                    BaseApp.getBaseApplication().getUiHelper().openActivity(
                            ReplacePayActivity.this, OrderDetailActivity.class, "orderId", orderId);
                } else if (result.getSuccess() == -1) {
                    // Only the positive button has a listener, alipayDialogListener; the negative
                    // button is given null.
                    BaseApp.getBaseApplication().getUiHelper().showConfirmDialog(
                            ReplacePayActivity.this, null,
                            getString(R.string.alipay_is_pay),
                            getString(R.string.alipay_overpay),
                            getString(R.string.alipay_unpay),
                            alipayDialogListener, null);
                } else if (!TextUtils.isEmpty(result.getMsg())) {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * 代人支付宝支付结果dialog的点击事件
     */
    private DialogInterface.OnClickListener alipayDialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            ClickLogger.onDialogClick(this, dialogInterface, which);
            // Only the positive button starts another query; every button then cancels the dialog,
            // which is skipped when it is null.
            switch (which) {
                // 重新查询
                case DialogInterface.BUTTON_POSITIVE:
                    Log.i(logTag, "ACTIVE_QUERY_ALIPAY_RESULT params: payId=" + payId);
                    /** 获取支付宝支付结果 */
                    getReplaceAlipayResult();
                    break;
                default:
                    break;
            }
            if (dialogInterface != null) {
                dialogInterface.cancel();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("TAG", "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
        // With request code 1010, non-null data starts the result query and null data shows the
        // pay-failed toast; other request codes are ignored here.
        if (requestCode == 1010 && data != null) {
            Log.i(logTag, "ACTIVE_QUERY_ALIPAY_RESULT params: payId=" + payId);
            /** 获取支付宝支付结果 */
            getReplaceAlipayResult();
        } else if (requestCode == 1010) {
            showToast(getString(R.string.pay_failed));
        }
    }

    @Override
    public void onClick(View view) {
        ClickLogger.onViewClick(view);
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_comfirm_pay:
                // Full-time drivers take cash, so they confirm receipt in a dialog whose confirm
                // action is confirmReceipt instead of starting an online payment.
                if(DriverDataManager.getInstance().isFullTimeDriver())
                    AlertDialogFragment.newInstance(0, null, 0, "已收到乘客支付的现金？", "取消", "确定", false, this::confirmReceipt)
                            .show(getFragmentManager(), "common_dialog");
                else {
                    /** 代人支付 */
                    LoadingDialog.getInstance().showWithMessage(this,  getString(R.string.loading), false);
                    // Style 0 is passed to the server. On success the returned sign and pay id are
                    // stored before launchPay, because the later result query needs payId.
                    BaseApp.getBaseApplication().getApiClient().payOrderByStyle(orderId, 0, new ApiResponseCallback(ReplacePayActivity.this) {
                        @Override
                        public void onSuccessResponse(String response) {
                            LoadingDialog.getInstance().dismiss();
                            CashPayEntity result = BaseEntity.parse(response, CashPayEntity.class);
                            if (result.getSuccess() == 0) {
                                paySign = result.getSign();
                                payId = result.getPayId();
                                launchPay();
                            } else {
                                showToast(result.getMsg());
                            }
                        }
                    });
                }
                break;
        }
    }
}
