/*
 * Shows the fare for one order while the driver waits for the passenger to pay, and sends the
 * driver down the matching cash, online, card or settlement path. Each onResume queries the order
 * by phone and id, copies its status, type and price fields, rebuilds the charge breakdown and,
 * for status 8, restores the waiting state. The cash and online buttons query the order again
 * before acting, and an order already at status 2 goes straight to the detail page. Sticky
 * EventBus events carry payment notices: a PayOrderInfo for this order closes the price dialog and
 * reloads, while a PriceInfo opens a receipt dialog (held until onResume if the page is paused)
 * and speaks a message.
 */
package com.torretro.dazhongcx.module.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.base.BaseResponse;
import com.google.gson.Gson;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.evtarix.driver.dialog.AlertDialogFragment;
import com.ixdevan.module.business.speech.TtsManager;
import com.torretro.dazhongcx.activity.payment.CardPayActivity;
import com.torretro.dazhongcx.activity.payment.ReplacePayActivity;
import com.torretro.dazhongcx.api.ServerApi;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.component.dialog.WaitPayDialog;
import com.torretro.dazhongcx.component.model.PayOrderInfo;
import com.torretro.dazhongcx.component.model.PriceInfo;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.entity.SettlementResult;
import com.torretro.dazhongcx.fragment.ReceivePayDialogFragment;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.module.order.confirmsign.SignConfirmActivity;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.module.order.valuation.MOrderValuationActivity;
import com.torretro.dazhongcx.module.order.ymfpay.YmPayActivity;
import com.torretro.dazhongcx.utils.ClickUtils;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.LoadingView;
import com.torretro.dazhongcx.widget.PayDetailItemView;
import com.torretro.dazhongcx.yuez.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 等待乘客支付页
 */
public class WaitPassengerPayActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Log tag for the online-payment polling messages written with Log.i.
     */
    private final String tag = this.getClass().getSimpleName();
    private TextView titleNameText;
    private Button cashPayButton;
    private Button cardPayButton;
    private Button settlementShouqiButton;
    /**
     * Read from the intent extra "orderId". Every query, dialog and next page receives this value.
     */
    private String orderId;
    private String phone;
    /**
     * Copied from the last successful order query. Status 9 changes where back navigation goes,
     * and status 8 brings back the waiting display.
     */
    private int orderStatus;
    /**
     * Shown in WaitPayDialog as text through string concatenation, so 23.5f appears as "23.5".
     */
    private float actualPrice;
    /**
     * Holds only the most recent waiting dialog. It is dismissed by a matching PayOrderInfo, by
     * onDestroy, and before showPassengerConfirming replaces it.
     */
    private WaitPayDialog priceDialog;
    /**
     * A value of 1 shows the total and the itemised fees. Any other value shows "待结算" instead of
     * an amount.
     */
    private int showPriceToDriver;
    private int forPeopleCallCar;
    /**
     * Order type 4 gets the fixed-price breakdown in showChargeDetails.
     */
    private int orderType;
    private int payMethod;
    /**
     * Replaced by every query, including the ones the cash and online buttons run. While it is
     * null, onClick ignores every button except back.
     */
    private OrderDetailEntity orderDetail;

    private TextView onlinePayText;
    private LinearLayout onlinePayLayout;
    /**
     * Read from shared preferences. When true, the card button is shown and the cash button text
     * is shortened.
     */
    private boolean printType;
    private LoadingView loadingView;
    private LinearLayout backLayout;
    private TextView titleText;
    private LinearLayout payDetailContainer;
    private TextView needPayText;
    private TextView markMoneyText;

    /**
     * Sent to queryPayStatus when polling the result of an online payment.
     */
    private String payId;
    /**
     * These are final ints with constant initialisers, so they are compile-time constants and can
     * be used as the case labels in updatePayModeView.
     */
    private final int payModeOne = 1;
    private final int payModeTwo = 2;
    private final int payModeThree = 3;
    private final int payModeFour = 4;
    private final int payModeFive = 5;
    private final int payModeSix = 6;
    private final int payModeSeven = 7;
    private final int payModeEight = 8;
    private final int payModeNine = 9;
    /**
     * 0 matches no case in updatePayModeView, so until setPayMode is called the layout keeps its
     * XML defaults.
     */
    private int payMode = 0;
    /**
     * Starts true and is cleared by every payment path. After that, back never goes to the
     * valuation page.
     */
    private boolean needValuation = true;

    /**
     * Passed to ReplacePayActivity as "isSQOrder".
     */
    private boolean shouqiOrder;
    /**
     * Set when a receipt arrives while the page is not resumed, so that onResume shows the receive dialog.
     */
    private boolean pendingReceiveDialog = false;
    /**
     * True between onResume and onPause. It decides whether a PriceInfo shows its dialog at once
     * or defers it.
     */
    private boolean resumed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waiting_passenger_pay;
    }

    @Override
    protected void initViews4() {
        // Binding must come first, because initListeners writes to titleNameText and
        // cardPayButton, and setClickListeners needs the bound views.
        bindViews();
        initListeners();
        setClickListeners();
    }

    protected void bindViews() {
        titleNameText = (TextView) findViewById(R.id.tv_title_name);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        titleText = (TextView) findViewById(R.id.tv_title);

        payDetailContainer = (LinearLayout) findViewById(R.id.ll_pay_detail_container);

        onlinePayLayout = (LinearLayout) findViewById(R.id.ll_online_pay);
        needPayText = (TextView) findViewById(R.id.txt_passenger_need_pay);
        markMoneyText = (TextView) findViewById(R.id.tv_mark_money);

        cashPayButton = (Button) findViewById(R.id.btn_passenger_cash_pay);
        onlinePayText = (TextView) findViewById(R.id.btn_passenger_online_pay);
        cardPayButton = (Button) findViewById(R.id.btn_passenger_card_pay);
        settlementShouqiButton = (Button) findViewById(R.id.settlement_for_shouqi);

        loadingView = (LoadingView) findViewById(R.id.lv_loading);
    }

    protected void initListeners() {
        // Sticky subscribers receive the last posted sticky events during this call. That happens
        // before onResume, while resumed is still false, so a PriceInfo delivered here is deferred
        // to onResume.
        EventBus.getDefault().register(this);

        titleNameText.setText("");

        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
        }

        phone = UserSession.getInstance().getPhone();

        // The default for a missing preference is decided by the preferences manager. Only a
        // stored true changes the buttons.
        printType = BaseApp.getBaseApplication().getSharePreferencesManager().getBoolean(this, "printType");
        if (printType) {
            cardPayButton.setVisibility(View.VISIBLE);
            cashPayButton.setText("现金");
        }
    }


    /**
     * Reacts only to notices for this order. Unlike the PriceInfo handler, it leaves the sticky
     * event in place, so a later registration receives it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void customerPayReceive(PayOrderInfo payOrderInfo) {
        Logger.debug("TAG", "customerPayReceive: " + payOrderInfo.getOrderId());
        if (payOrderInfo.getOrderId().equals(orderId)) {
            if (priceDialog != null) {
                priceDialog.dismissDialog();
            }
            // Reloads so that the status, fees and waiting state reflect the payment.
            loadOrderDetail();
        }
    }

    /**
     * Removes the sticky event first so it is handled only once. settleForShouqi also calls this
     * directly with a new PriceInfo, which runs the same dialog and speech path without an event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void customerPayReceive(PriceInfo priceInfo) {
        EventBus.getDefault().removeStickyEvent(priceInfo);
        // Example: a receipt arrives while another screen is on top, so resumed is false and the
        // flag becomes true. The next onResume then shows the dialog and clears the flag.
        pendingReceiveDialog = !resumed;
        ReceivePayDialogFragment dialog = new ReceivePayDialogFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        dialog.setArguments(args);
        if (resumed) {
            dialog.show(getFragmentManager(), "dialogFragment");
        }
        // Before the first order load, the dialog is still shown or deferred, but nothing is
        // spoken.
        if (orderDetail == null) {
            return;
        }

        // Pay type 0 orders only announce passenger confirmation. All other pay types read out the
        // total from the event.
        if (orderDetail.getPayType() == 0) {
            TtsManager.getInstance().speak("乘客已确认，订单完成");
        } else {
            TtsManager.getInstance().speak("已成功收款" + priceInfo.getTotalPrice() + "元");
        }
    }

    protected void setClickListeners() {
        // Back and all four payment controls go through the single onClick switch below.
        backLayout.setOnClickListener(this);

        cashPayButton.setOnClickListener(this);
        onlinePayLayout.setOnClickListener(this);
        cardPayButton.setOnClickListener(this);
        settlementShouqiButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("TAG", "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
        // 1010 is the online-payment request. With result data the status is polled. Without it, a
        // failure toast is shown. Other request codes are ignored.
        if (requestCode == 1010 && data != null) {//线上支付的回调
            Log.i(tag, "ACTIVE_QUERY_ALIPAY_RESULT params: payId=" + payId);
            getAlipayResult();
        } else if (requestCode == 1010) {
            ToastUtils.showToast(getString(R.string.pay_failed));
        }
    }

    @Override
    public void onBackPressed() {
        // Only a finished order (status 9) on which no payment path was started opens the
        // valuation page. Every other case unwinds the stack down to home.
        if (needValuation && orderStatus == 9) {
            //跳到订单评价
            BaseApp.getBaseApplication().getUiHelper().startActivityWithExtra(this, MOrderValuationActivity.class, "orderId", orderId);
            AppActivityStack.getInstance().finishTopActivity();
        } else {
            AppActivityStack.getInstance().finishAllExceptHome();
        }
    }

    @Override
    public void onClick(View v) {
        ClickLogger.onViewClick(v);
        // Repeated taps within the debounce window are dropped, so one press cannot start two
        // queries.
        if (ClickUtils.isFastClick()) return;

        // The buttons other than back do nothing until loadOrderDetail has produced an order, for
        // example while the first query is still running or after it failed.
        if (null == orderDetail && v.getId() != R.id.ll_back) {
            Logger.debug(tag, "信息异常");
            return;
        }
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.btn_passenger_cash_pay:
                //需要先查单
                BaseApp.getBaseApplication().getApiClient().queryOrderByPhone(phone, orderId, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(this) {
                    @Override
                    public void onSuccessResponse(String response) {
                        // This overwrites the shared field, so later handlers and onBackPressed
                        // see the freshly queried order.
                        orderDetail = OrderDetailEntity.parse(response);
                        if (orderDetail != null && orderDetail.getStatus() == 2) {
                            onOrderCompleted();
                        } else {
                            handleCashPay();
                        }
                    }
                });
                break;
            case R.id.ll_online_pay:
                //需要先查单
                BaseApp.getBaseApplication().getApiClient().queryOrderByPhone(phone, orderId, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(this) {
                    @Override
                    public void onSuccessResponse(String response) {
                        orderDetail = OrderDetailEntity.parse(response);
                        if (orderDetail != null && orderDetail.getStatus() == 2) {
                            onOrderCompleted();
                        } else {
                            handleOnlinePay();
                        }
                    }
                });
                break;
            case R.id.btn_passenger_card_pay:
                // Card payment opens without querying the order again.
                needValuation = false;
                gotoCardPay();
                break;
            case R.id.settlement_for_shouqi://结算并支付
                needValuation = false;
                settleForShouqi();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListeners, so events stop reaching this instance
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        if (priceDialog != null) {
            priceDialog.dismissDialog();
        }
        // Stops the spinner that handleOnlinePay or showPassengerConfirming may have started.
        loadingView.stopAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A PriceInfo arriving after this point is deferred until the next onResume.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Reloading on each resume refreshes the page after returning from signing, card pay or
        // any other page. It also shows the blocking loading dialog each time.
        loadOrderDetail();
        // At most one deferred receipt dialog is shown per resume, and the flag is cleared so it
        // isn't shown twice.
        if (pendingReceiveDialog) {
            ReceivePayDialogFragment dialog = new ReceivePayDialogFragment();
            Bundle args = new Bundle();
            args.putString("orderId", orderId);
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "dialogFragment");
            pendingReceiveDialog = false;
        }
    }

    /**
     * Opens the order detail page and closes only the top activity.
     */
    private void onOrderCompleted() {
        ToastUtils.showToast("订单已完成");
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        BaseApp.getBaseApplication().getAppManager().finishTopActivity();
    }

    /**
     * Closes the confirmation dialog and blocks the screen while the order phone is bound. On
     * success, the detail page opens and the stack is cleared down to home.
     */
    private void confirmCashPayment(final AlertDialogFragment dialog) {
        LoadingDialog.getInstance().showWithMessage(this, getString(R.string.loading), false);
        dialog.dismiss();
        BaseApp.getBaseApplication().getApiClient().bindOrderPhone(orderId, DriverDataManager.getInstance().getCid(), phone, new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                LoadingDialog.getInstance().dismiss();
                BaseApp.getBaseApplication().getUiHelper().startActivityWithExtra(WaitPassengerPayActivity.this, OrderDetailActivity.class, "orderId", orderId);
                BaseApp.getBaseApplication().getAppManager().finishAllExceptHome();
            }
        });
    }

    /**
     * The container is cleared first, because this runs on every reload and rows would otherwise
     * pile up.
     */
    private void showChargeDetails(OrderDetailEntity dataObject) {
        payDetailContainer.removeAllViews();
        OrderDetailEntity.ChargeDetail chargeDetail = dataObject.getChargeDetail();
        // The bottom price is the minimum charge compared against below.
        double bitchPrice = chargeDetail.getBottomPrice();
        if (showPriceToDriver == 1) {
            needPayText.setText("" + chargeDetail.getTotalPrice());
            addPayItem("费用总计", "" + chargeDetail.getTotalPrice());
        } else {
            needPayText.setText("待结算");
            needPayText.setTextSize(24);
            markMoneyText.setVisibility(View.GONE);
        }
        // Fixed-price orders list the fixed amount, plus overage fees only when they are positive.
        if (orderType == 4) {
            addPayItem("一口价", "" + chargeDetail.getBottomPrice());
            if (chargeDetail.getMileagePrice() > 0) {
                addPayItem("超里程费", "" + chargeDetail.getMileagePrice());
            }
            if (chargeDetail.getTimePrice() > 0) {
                addPayItem("超时长费", "" + chargeDetail.getTimePrice());
            }
        } else {
            // When prices are hidden, raw distance and duration are shown instead of fees.
            if (showPriceToDriver == 0) {
                addPayItem("里程", dataObject.getActualKm() + "km", false);
                long startTime = dataObject.getTranportStartDate();
                long endTime = dataObject.getTranportEndDate();
                long time = endTime - startTime;
                // Integer division truncates. For example, 1,530,000 ms gives 1530 s, which gives
                // 25 min (25.5 is rounded down).
                long minute = time / 1000 / 60;
                addPayItem("时长", minute + "min", false);
            } else {
                // Example: start 10 + mileage 5 + time 2 = 17. Against a bottom price of 15, the
                // three fees are listed. Against 20, a single "基础价" row of 20 is shown instead.
                if (chargeDetail.getStartPrice() + chargeDetail.getMileagePrice() + chargeDetail.getTimePrice() > bitchPrice) {
                    addPayItem("起步价", "" + chargeDetail.getStartPrice());
                    addPayItem("里程费", "" + chargeDetail.getMileagePrice());
                    addPayItem("时长费", "" + chargeDetail.getTimePrice());
                } else {
                    addPayItem("基础价", "" + chargeDetail.getBottomPrice());
                }
            }

        }

        // Road, bridge and parking fees appear only when positive.
        if (chargeDetail.getRoadBridgeFee() > 0) {
            addPayItem("路桥费", "" + chargeDetail.getRoadBridgeFee());
        }
        if (chargeDetail.getParkingFee() > 0) {
            addPayItem("停车费", "" + chargeDetail.getParkingFee());
        }

        // Any non-zero adjustment is shown, including a negative one.
        if (chargeDetail.getPriceShowsDifference() != 0) {
            addPayItem("价格调整", "" + chargeDetail.getPriceShowsDifference(), true);
        }
    }

    private void addPayItem(String name, String money) {
        // Rows are appended in call order, so the order of the calls in showChargeDetails is the
        // order shown on screen.
        addPayItem(name, money, false);
    }

    private void addPayItem(String name, String money, boolean removeFirstSymbol) {
        PayDetailItemView itemView = new PayDetailItemView(this);
        itemView.setPayName(name);
        itemView.setPayMoney(money);
        payDetailContainer.addView(itemView);

    }

    /**
     * Order sources 0 and 1 count as direct. This decides whether online pay for pay type 0 waits
     * for the passenger.
     */
    private boolean isDirectOrderSource(int orderSource) {
        return orderSource == 0 || orderSource == 1;
    }

    private void loadOrderDetail() {
        // The dialog is not cancelable, so the driver is blocked until the callback dismisses it.
        LoadingDialog.getInstance().show(this, false);
        BaseApp.getBaseApplication().getApiClient().queryOrderByPhone(phone, orderId, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                LoadingDialog.getInstance().dismiss();
                // A null parse also clears orderDetail, which disables every button except back
                // until a later load succeeds.
                orderDetail = OrderDetailEntity.parse(response);
                if (orderDetail == null) {
                    return;
                }
                if (orderDetail.getSuccess() == 0) {
                    // These fields are copied before rendering, because showChargeDetails and
                    // showPassengerConfirming read them from the fields rather than from the
                    // entity.
                    forPeopleCallCar = orderDetail.getForPeopleCallCar();
                    orderStatus = orderDetail.getStatus();
                    orderType = orderDetail.getOrderType();

                    actualPrice = orderDetail.getActualPrice();
                    showPriceToDriver = orderDetail.getShowPriceToDriver();
                    payMethod = orderDetail.getPayMethod();

                    showChargeDetails(orderDetail);
                    showPassengerConfirming();
                } else {
                    // A failed query leaves the previously copied fields and rows as they were and
                    // only shows the server message.
                    ToastUtils.showToast(orderDetail.getMsg());
                }
            }
        });
    }

    private void updatePayModeView() {
        // Each case changes only the views it names. It doesn't restore visibility or styling set
        // by an earlier mode.
        switch (getPayMode()) {
            case payModeOne:
                titleText.setText("乘客需支付");
                cashPayButton.setText("现金支付");
                onlinePayText.setText("线上支付");
                break;
            case payModeTwo:
                cardPayButton.setVisibility(View.VISIBLE);
                titleText.setText("乘客需支付");
                cashPayButton.setText("现金");
                onlinePayText.setText("线上支付");
                break;
            case payModeThree:
                titleText.setText("企业支付");
                cashPayButton.setText("电子签名");
                onlinePayLayout.setVisibility(View.GONE);
                // Modes 3 and 8 hide the online control, so the cash button becomes the only
                // action and is styled as the primary blue button.
                cashPayButton.setBackgroundResource(R.drawable.shape_bottom_button_round_blue);
                cashPayButton.setTextColor(Color.WHITE);
                break;
            case payModeFour:
                titleText.setText("企业支付");
                cashPayButton.setVisibility(View.GONE);
                onlinePayText.setText("乘客APP确认");
                break;
            case payModeFive:
                titleText.setText("企业支付");
                cashPayButton.setText("电子签名");
                onlinePayText.setText("乘客APP确认");
                break;
            case payModeSix:
                titleText.setText("企业支付");
                cashPayButton.setVisibility(View.GONE);
                onlinePayText.setText("结束行程");
                break;
            case payModeSeven:
                titleText.setText("叫车人需支付");
                cashPayButton.setVisibility(View.GONE);
                onlinePayText.setText("发起支付");
                break;
            case payModeEight:
                titleText.setText("乘客需支付");
                cashPayButton.setText("一码付");
                onlinePayLayout.setVisibility(View.GONE);
                cashPayButton.setBackgroundResource(R.drawable.shape_bottom_button_round_blue);
                cashPayButton.setTextColor(Color.WHITE);
                break;
            case payModeNine:
                titleText.setText("乘客需支付");
                cashPayButton.setText("一码付");
                onlinePayText.setText("线上支付");
                break;

        }
    }

    private void setPayMode(int payMode) {
        // The mode is stored before the refresh, because updatePayModeView reads it through
        // getPayMode.
        this.payMode = payMode;
        updatePayModeView();
    }

    private int getPayMode() {
        return payMode;
    }

    // region =============结算支付===============

    private void handleCashPay() {
        // Clearing the flag first means back won't reopen valuation even if the user leaves the
        // next page.
        needValuation = false;
        // Pay type 0 goes to signature confirmation, with the extra set to true. Other pay types
        // go to the cash receipt flow.
        if (orderDetail.getPayType() == 0) {
            Intent intent = new Intent(this, SignConfirmActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("payType", orderDetail.getPayType() == 0);
            startActivity(intent);
            BaseApp.getBaseApplication().getAppManager().finishAllExceptHome();
        } else {
            handleCashReceipt();
        }
    }

    private void getAlipayResult() {
        // The poll result is read from BaseEntity's success code: 0 means paid, -1 means not yet
        // confirmed, and anything else shows the server message if it has one.
        BaseApp.getBaseApplication().getApiClient().queryPayStatus(payId, new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                BaseEntity entity = BaseEntity.parse(response, BaseEntity.class);
                Log.i(tag, "ACTIVE_QUERY_ALIPAY_RESULT result: " + entity);
                if (entity != null) {
                    if (entity.getSuccess() == 0) {
                        // The stack is cleared first, and the detail page is then started from
                        // this activity's context.
                        BaseApp.getBaseApplication().getAppManager().finishAllExceptHome();
                        BaseApp.getBaseApplication().getUiHelper().startActivityWithExtra(WaitPassengerPayActivity.this, OrderDetailActivity.class, "orderId", orderId);
                    } else if (entity.getSuccess() == -1) {
                        // The positive button of this dialog polls again through
                        // alipayResultListener. The negative button has no listener.
                        BaseApp.getBaseApplication().getUiHelper().showAlertDialog(WaitPassengerPayActivity.this, null, getString(R.string.alipay_is_pay),
                                getString(R.string.alipay_overpay), getString(R.string.alipay_unpay), alipayResultListener, null);
                    } else if (!TextUtils.isEmpty(entity.getMsg())) {
                        ToastUtils.showToast(entity.getMsg());
                    }
                }
            }
        });
    }

    /**
     * The positive button polls once more, so the driver can repeat the check for as long as the
     * result stays -1. Whichever button was pressed, the dialog is then cancelled.
     */
    private DialogInterface.OnClickListener alipayResultListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ClickLogger.onDialogClick(this, dialog, which);
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Log.i(tag, "ACTIVE_QUERY_ALIPAY_RESULT params: payId=" + payId);
                    getAlipayResult();
                    break;
                default:
                    break;
            }
            if (dialog != null)
                dialog.cancel();
        }
    };

    private void handleOnlinePay() {
        // Pay type 0 with a direct source or a required signature waits for the passenger to
        // confirm. Pay type 0 otherwise opens the detail page. All other pay types show the amount
        // dialog.
        needValuation = false;
        if(orderDetail.getPayType() == 0){
            if (isDirectOrderSource(orderDetail.getOrderSource()) || orderDetail.getNeedSign() == 1) {
                ServerApi.getInstance().submitOrderPhone(orderId, DriverDataManager.getInstance().getCid(), UserSession.getInstance().getPhone(), new ApiResponseCallback(this) {
                    @Override
                    public void onSuccessResponse(String json) { BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
                        // On success, this shows the same waiting text and spinner that
                        // showPassengerConfirming restores for status 8 after a reload.
                        if (baseResponse.isSuccess()) {
                            TtsManager.getInstance().speak("等待乘客确认中");
                            onlinePayText.setText("乘客确认中");
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.startAnimation();
                        }
                    }
                });
            } else {
                BaseApp.getBaseApplication().getUiHelper().startActivityWithExtra(this, OrderDetailActivity.class, "orderId", orderId);
                BaseApp.getBaseApplication().getAppManager().finishAllExceptHome();
            }
        }else{
            // 显示确认金额对话框
            startPayConfirmation();
        }
    }

    /**
     * 弹出确认等待弹窗
     */
    private void startPayConfirmation() {
        // The dialog shows actualPrice as text. It closes when a PayOrderInfo for this order
        // arrives, or in onDestroy.
        priceDialog = new WaitPayDialog(this, actualPrice + "");
        priceDialog.showDialog();
        // The submit response is ignored. Progress is tracked only through the PayOrderInfo and
        // PriceInfo events.
        ServerApi.getInstance().submitOrderPhone(orderId, DriverDataManager.getInstance().getCid(), UserSession.getInstance().getPhone(), new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String json) {
            }
        });
    }

    private void handleCashReceipt() {
        // Full-time drivers confirm receipt of cash in a dialog whose confirm button calls
        // confirmCashPayment. Other drivers go to YmPayActivity, and this page is closed.
        if (DriverDataManager.getInstance().isFullTimeDriver()) {
            AlertDialogFragment.newInstance(0, null, 0, "已收到乘客支付的现金？", "取消", "确定", false, fragment -> confirmCashPayment(fragment)).show(getFragmentManager(), "common_dialog");
        } else {
            YmPayActivity.start(this, orderId);
            AppActivityStack.getInstance().finishTopActivity();
        }

    }

    private void gotoCardPay() {
        // The intent is built with the top activity as its context but started from this activity.
        Intent intent = new Intent(AppActivityStack.getInstance().getTopActivity(), CardPayActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    private void settleForShouqi() {
        //获取结算后价格
        LoadingDialog.getInstance().show(this, false);
        // Queries the settled price to decide whether anything is still owed.
        BaseApp.getBaseApplication().getApiClient().queryOrderStatus(orderId, new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                LoadingDialog.getInstance().dismiss();
                SettlementResult result = BaseEntity.parse(response, SettlementResult.class);
                double unPayFee = result.getData().getUnPayFee();
                // This is an exact comparison of the double with 0. Only a zero fee counts as
                // fully paid and is handled like a received payment.
                if (unPayFee == 0) {//待支付金额为0，直接回调结算成功
                    customerPayReceive(new PriceInfo());
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    // Any outstanding fee is paid through ReplacePayActivity, and this page is
                    // closed.
                    params.put("isSQOrder", shouqiOrder);
                    BaseApp.getBaseApplication().getUiHelper().startActivityWithParams(WaitPassengerPayActivity.this, ReplacePayActivity.class, params);
                    AppActivityStack.getInstance().finishTopActivity();
                }
            }
        });
    }

    private void showPassengerConfirming() {
        // Only status 8 restores a waiting state. Other statuses leave the page as it is.
        if (orderStatus == 8) {
            if (orderDetail.getPayType() == 0) {
                // Pay type 0 orders from a non-direct source show nothing extra here.
                if (isDirectOrderSource(orderDetail.getOrderSource())) {
                    onlinePayText.setText("乘客确认中");
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startAnimation();
                }
            } else {
                // The old dialog is dismissed before it is replaced, so repeated reloads in
                // onResume don't stack dialogs.
                if (priceDialog != null) {
                    priceDialog.dismissDialog();
                }
                priceDialog = new WaitPayDialog(this, actualPrice + "");
                priceDialog.showDialog();
            }

        }
    }

    // endregion
}
