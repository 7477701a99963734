/*
 * Shows the amount a driver must collect for an order and runs the collection step that fits how
 * the order is paid. Each onResume asks the presenter for the order detail. showOrderDetail then
 * stores status and price, picks a pay mode from the order's payment fields, restyles the buttons
 * for that mode, rebuilds the fee rows and re-shows any waiting state. The two bottom buttons
 * first reload the order status, then either open the mode's local step (cash dialog, signature
 * page or code-pay page) or ask the presenter to confirm payment. EventBus payment events trigger
 * a reload or a receive dialog, and an order status of 2 closes the page into order detail.
 */
package com.torretro.dazhongcx.module.order.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtarix.driver.dialog.AlertDialogFragment;
import com.ixdevan.module.business.speech.TtsManager;
import com.torretro.dazhongcx.activity.payment.CardPayActivity;
import com.torretro.dazhongcx.app.ActivityLauncher;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.component.dialog.WaitPayDialog;
import com.torretro.dazhongcx.component.model.PayOrderInfo;
import com.torretro.dazhongcx.component.model.PriceInfo;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.fragment.ReceivePayDialogFragment;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.module.order.confirmsign.SignConfirmActivity;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.module.order.valuation.MOrderValuationActivity;
import com.torretro.dazhongcx.module.order.ymfpay.YmPayActivity;
import com.torretro.dazhongcx.utils.NumberFormatUtils;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.LoadingView;
import com.torretro.dazhongcx.widget.PayDetailItemView;
import com.torretro.dazhongcx.yuez.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 等待支付页面：根据订单支付方式展示收款按钮并处理收款流程。
 */
public class WaitPayActivity extends BaseMvpActivity implements PayContract.PayView {

    private final String className = this.getClass().getSimpleName();

    /**
     * Pay mode codes held in payMode. resolvePayMode picks one from the order detail, and the
     * switches in refreshPayButtons, proceedPayAction, startPayFlow and refreshPayDialog branch on
     * it.
     */
    private final int PAY_MODE_PASSENGER_CASH = 1;//乘客直接支付现金
    private final int PAY_MODE_PASSENGER_CARD = 2;//乘客直接刷卡
    private final int PAY_MODE_ENTERPRISE_SIGN = 3;//企业支付 需要电子签名
    private final int PAY_MODE_ENTERPRISE_CONFIRM = 4;//企业支付 不需签名
    private final int PAY_MODE_ENTERPRISE_SIGN_CONFIRM = 5;//企业支付 需要签名，还在确认
    private final int PAY_MODE_TRIP_END = 6;//企业支付 无需付款，行程结束
    private final int PAY_MODE_CALLER_PAY = 7;//代人叫车 叫车人支付
    private final int PAY_MODE_PASSENGER_QR = 8;//易码付乘客扫码
    private final int PAY_MODE_QR_RECEIVE = 9;//易码付司机收款

    @BindView(R.id.btn_passenger_card_pay)
    Button btnCardPay;//刷卡支付
    @BindView(R.id.btn_passenger_cash_pay)
    Button btnOfflinePay;//线下支付 现金
    @BindView(R.id.btn_passenger_online_pay)
    TextView btnOnlinePay;//线上支付
    @BindView(R.id.lv_loading)
    LoadingView lvLoading;//线上支付等待加载
    @BindView(R.id.ll_online_pay)
    LinearLayout mLlOnlinePay;
    @BindView(R.id.ll_cash_pay) LinearLayout mLlCashPay;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.txt_passenger_need_pay)
    TextView txtPassengerNeedPay;
    @BindView(R.id.ll_pay_detail_container)
    LinearLayout llPayDetailContainer;
    @BindView(R.id.tv_mark_money) TextView txtMarkMoney;

    /**
     * Created lazily the first time a waiting state needs it and reused afterwards; onDestroy
     * dismisses it.
     */
    private WaitPayDialog payAmountDialog;//乘客支付 等待弹框

    /**
     * While it is 0 no switch case matches, so button taps before the first order detail arrives
     * do nothing.
     */
    private int payMode = 0;//0为默认未赋值

    /**
     * Copied from the order detail in showOrderDetail and shown as text in the wait dialog.
     */
    private float actualPrice;

    private String orderId;//订单ID
    private int orderStatus; //订单状态
    /**
     * Last loaded order detail. startPayFlow reads its pay type for the signature page; that path
     * needs a non-zero payMode, which is set together with this field.
     */
    private OrderDetailEntity orderDetail;

    /**
     * Created in initViews4. onResume calls it, so initViews4 must have run before the first
     * onResume.
     */
    private PayPresenter presenter;

    @OnClick(
             {R.id.ll_back, R.id.btn_passenger_card_pay, R.id.btn_passenger_cash_pay,
                     R.id.ll_online_pay})
    public void onViewClicked(View view) {
        // The cash and online buttons do not trust the cached status: they reload it first, so an
        // order already finished elsewhere goes straight to order detail.
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.btn_passenger_card_pay:
                //跳转到银行卡支付界面
                ActivityLauncher.getInstance()
                        .startActivityWithStringExtra(this, CardPayActivity.class, "orderId",
                                orderId);
                break;
            case R.id.btn_passenger_cash_pay:
                presenter.loadOrderStatus(orderId, status -> onCashPayResult(status));
                break;
            case R.id.ll_online_pay:
                presenter.loadOrderStatus(orderId, status -> onOnlinePayResult(status));
                break;
        }
    }

    /**
     * Callback given to the cash-received dialog; it forwards this page's order id to
     * presenter.cancelPayment.
     */
    private void onCashConfirmed(AlertDialogFragment dialog) {
        presenter.cancelPayment(orderId);
    }

    private void addPayDetail(String key, double value) {
        addPayDetailItem(key, value, false);
    }

    /**
     * Adds one fee row. The amount text is the absolute value, while setItemType receives the
     * signed value and the adjust flag. For example, an adjustment of -3.5 is printed from 3.5,
     * and the row type carries the sign.
     */
    private void addPayDetailItem(String key, double value, boolean isAdjust) {
        PayDetailItemView itemView = new PayDetailItemView(this);
        itemView.setItemType(isAdjust, value);
        itemView.setPayName(key);
        itemView.setPayMoney(NumberFormatUtils.formatDecimal(Math.abs(value)));
        llPayDetailContainer.addView(itemView);
    }

    /**
     * Text row for non-money values such as distance and duration; the pay icon is hidden.
     */
    private void addPayTextDetail(String key, String value) {
        PayDetailItemView itemView = new PayDetailItemView(this);
        itemView.setPayName(key);
        itemView.setPayMoney(value);
        itemView.setPayIcon(View.GONE);
        llPayDetailContainer.addView(itemView);
    }

    /**
     * Order sources 0 and 1 count as direct here. For enterprise orders without a signature,
     * resolvePayMode uses this to choose between confirm mode and trip-end mode.
     */
    private boolean isDirectOrderSource(int orderSource) {
        return orderSource == 0 || orderSource == 1;
    }

    /**
     * Result of the status reload for the online button: status 2 ends on order detail, and any
     * other status runs proceedPayAction.
     */
    private void onOnlinePayResult(final int status) {
        orderStatus = status;
        if (orderStatus == 2) {
            finishToOrderDetail();
            return;
        }
        proceedPayAction();
    }

    /**
     * Rebuilds the fee list from scratch. It runs on every order detail load, and removeAllViews
     * keeps rows from piling up across repeated onResume calls.
     */
    private void showFeeDetails(OrderDetailEntity orderDetailEntity) {
        llPayDetailContainer.removeAllViews();
        OrderDetailEntity.ChargeDetail chargeDetail = orderDetailEntity.getChargeDetail();
        double normalPrice = chargeDetail.getBottomPrice();
        int showPrice = orderDetailEntity.getShowPriceToDriver();
        // When showPriceToDriver is 1, the page shows the total amount and a total row. Any other
        // value replaces the amount with a pending-settlement label and hides the currency mark.
        if (showPrice == 1) {
            txtPassengerNeedPay.setText(chargeDetail.getTotalPrice() + "");
            addPayDetail("费用总计", chargeDetail.getTotalPrice());
        } else {
            txtPassengerNeedPay.setText("待结算");
            txtPassengerNeedPay.setTextSize(24);
            txtMarkMoney.setVisibility(View.GONE);
        }
        // Order type 4 lists the fixed price, plus the mileage and time overage fees only when
        // they are positive.
        if (orderDetailEntity.getOrderType() == 4) {//一口价订单
            addPayDetail("一口价", chargeDetail.getBottomPrice());
            if (chargeDetail.getMileagePrice() > 0) {
                addPayDetail("超里程费", chargeDetail.getMileagePrice());
            }
            if (chargeDetail.getTimePrice() > 0) {
                addPayDetail("超时长费", chargeDetail.getTimePrice());
            }
        } else {
            // With prices hidden, only distance and duration are listed. The duration treats the
            // timestamps as milliseconds, e.g. a difference of 1,500,000 gives 1,500,000 / 1000 /
            // 60 = 25min.
            if (orderDetailEntity.getShowPriceToDriver() == 0) {
                addPayTextDetail("里程", orderDetailEntity.getActualKm() + "km");
                addPayTextDetail("时长",
                        ((orderDetailEntity.getTranportEndDate() - orderDetailEntity.getTranportStartDate()) / 1000 / 60)
                                + "min");
            } else {
                // Itemized fees are shown only when their sum exceeds the bottom price. Start 10 +
                // mileage 8 + time 3 = 21 against a bottom price of 15 gives three rows; with a
                // bottom price of 25 it gives one base-price row of 25.
                if (chargeDetail.getStartPrice() + chargeDetail.getMileagePrice() + chargeDetail
                        .getTimePrice() > normalPrice) {
                    addPayDetail("起步价", chargeDetail.getStartPrice());
                    addPayDetail("里程费", chargeDetail.getMileagePrice());
                    addPayDetail("时长费", chargeDetail.getTimePrice());
                } else {
                    addPayDetail("基础价", chargeDetail.getBottomPrice());
                }
            }
        }
        // Road-bridge and parking fees appear only when positive. The price adjustment appears
        // whenever it is non-zero, negative included, as an adjust-type row.
        if (chargeDetail.getRoadBridgeFee() > 0) {
            addPayDetail("路桥费", chargeDetail.getRoadBridgeFee());
        }

        if (chargeDetail.getParkingFee() > 0) {
            addPayDetail("停车费", chargeDetail.getParkingFee());
        }
        if (chargeDetail.getPriceShowsDifference() != 0) {
            addPayDetailItem("价格调整", chargeDetail.getPriceShowsDifference(), true);
        }
    }

    /**
     * Restyles the title and buttons for the current mode. Each case changes only the views it
     * names; other views keep the layout's state or earlier changes. In modes 3 and 8 the online
     * layout is hidden and the cash button becomes the single blue action.
     */
    private void refreshPayButtons() {
        switch (getPayMode()) {
            case PAY_MODE_PASSENGER_CASH://现金
                mTvTitle.setText("乘客需支付");
                btnOfflinePay.setText("现金收款");
                btnOnlinePay.setText("线上收款");
                break;
            case PAY_MODE_PASSENGER_CARD://刷卡
                mTvTitle.setText("乘客需支付");
                btnCardPay.setVisibility(View.VISIBLE);
                btnOfflinePay.setText("现金");
                btnOnlinePay.setText("线上收款");
                break;
            case PAY_MODE_ENTERPRISE_SIGN:
                mTvTitle.setText("企业支付");
                btnOfflinePay.setText("电子签名");
                mLlOnlinePay.setVisibility(View.GONE);
                btnOfflinePay.setBackgroundResource(R.drawable.shape_bottom_button_round_blue);
                btnOfflinePay.setTextColor(Color.WHITE);
                mLlCashPay.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg));
                break;
            case PAY_MODE_ENTERPRISE_SIGN_CONFIRM:
                mTvTitle.setText("企业支付");
                btnOfflinePay.setText("电子签名");
                btnOnlinePay.setText("乘客APP确认");
                break;
            // Modes 4, 6 and 7 hide the cash layout, so only the online action, proceedPayAction,
            // is reachable for them.
            case PAY_MODE_ENTERPRISE_CONFIRM:
                mTvTitle.setText("企业支付");
                btnOfflinePay.setVisibility(View.GONE);
                mLlCashPay.setVisibility(View.GONE);
                btnOnlinePay.setText("乘客APP确认");
                break;
            case PAY_MODE_TRIP_END:
                mTvTitle.setText("企业支付");
                btnOfflinePay.setVisibility(View.GONE);
                mLlCashPay.setVisibility(View.GONE);
                btnOnlinePay.setText("结束行程");
                break;
            case PAY_MODE_CALLER_PAY:
                mTvTitle.setText("叫车人需支付");
                btnOfflinePay.setVisibility(View.GONE);
                mLlCashPay.setVisibility(View.GONE);
                btnOnlinePay.setText("发起收款");
                break;
            case PAY_MODE_PASSENGER_QR:
                mTvTitle.setText("乘客需支付");
                btnOfflinePay.setText("一码付收款");
                mLlOnlinePay.setVisibility(View.GONE);
                btnOfflinePay.setBackgroundResource(R.drawable.shape_bottom_button_round_blue);
                btnOfflinePay.setTextColor(Color.WHITE);
                mLlCashPay.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_bg));
                break;
            case PAY_MODE_QR_RECEIVE:
                mTvTitle.setText("乘客需支付");
                btnOfflinePay.setText("一码付收款");
                btnOnlinePay.setText("线上收款");
                break;
        }
    }

    /**
     * Result of the status reload for the cash button: status 2 ends on order detail, and any
     * other status runs startPayFlow.
     */
    private void onCashPayResult(int status) {
        orderStatus = status;
        if (orderStatus == 2) {
            finishToOrderDetail();
            return;
        }
        startPayFlow();
    }

    /**
     * Maps order fields to a pay mode in priority order: enterprise payment first, then calling a
     * car for another person, then the driver type. Example: payType 0, entPayMethod 0, needSign
     * 1, isEnterprise 1, settlementMode 0 gives mode 5. The same fields with needSign 0 and
     * orderSource 2 give mode 6. Every path ends in setPayMode, which also refreshes the buttons.
     */
    private void resolvePayMode(OrderDetailEntity orderDetailEntity) {
        if (orderDetailEntity.getPayType() == 0 && orderDetailEntity.getEntPayMethod() == 0) {//企业支付
            if (orderDetailEntity.getNeedSign() == 1) {
                if (orderDetailEntity.getIsEnterprise() == 1
                        && orderDetailEntity.getSettlementMode() == 0) {
                    setPayMode(PAY_MODE_ENTERPRISE_SIGN_CONFIRM);
                } else {
                    setPayMode(PAY_MODE_ENTERPRISE_SIGN);
                }
            } else {
                if (isDirectOrderSource(orderDetailEntity.getOrderSource())) {
                    setPayMode(PAY_MODE_ENTERPRISE_CONFIRM);
                } else {
                    setPayMode(PAY_MODE_TRIP_END);
                }
            }
        } else if (orderDetailEntity.getForPeopleCallCar() == 1) {//是为他人代叫车
            // The caller pays when payMethod is 0; any other value uses the passenger code-pay
            // mode.
            if (orderDetailEntity.getPayMethod() == 0) {
                setPayMode(PAY_MODE_CALLER_PAY);
            } else {
                setPayMode(PAY_MODE_PASSENGER_QR);
            }
        } else {
            // Full-time drivers get the cash mode; other drivers get the code-pay receive mode.
            if (DriverDataManager.getInstance().isFullTimeDriver()) {
                setPayMode(PAY_MODE_PASSENGER_CASH);
            } else {
                setPayMode(PAY_MODE_QR_RECEIVE);
            }
        }
    }

    /**
     * Online-button action. Enterprise confirm modes ask the presenter to confirm with true, and
     * the passenger, caller and code-pay receive modes with false. Modes 3 and 8 have no case
     * because their online layout is hidden.
     */
    private void proceedPayAction() {
        switch (getPayMode()) {
            case PAY_MODE_ENTERPRISE_SIGN_CONFIRM:
                presenter.confirmPayment(orderId, true);
                break;
            case PAY_MODE_PASSENGER_CASH:
            case PAY_MODE_PASSENGER_CARD:
            case PAY_MODE_CALLER_PAY:
            case PAY_MODE_QR_RECEIVE:
                presenter.confirmPayment(orderId, false);
                break;
            case PAY_MODE_ENTERPRISE_CONFIRM:
                presenter.confirmPayment(orderId, true);
                break;
            case PAY_MODE_TRIP_END:
                //行程结束，进入订单详情
                BaseApp.getBaseApplication()
                        .getUiHelper()
                        .startActivityWithStringExtra(this, OrderDetailActivity.class, "orderId",
                                orderId);
                BaseApp.getBaseApplication().getAppManager().finishActivity();
                break;
        }
    }

    /**
     * Cash-button action. Modes 4, 6 and 7 have no case because refreshPayButtons hides the cash
     * layout for them.
     */
    private void startPayFlow() {
        switch (getPayMode()) {
            case PAY_MODE_PASSENGER_CASH:
            case PAY_MODE_PASSENGER_CARD:
                //弹出确认收款框
                AlertDialogFragment.newInstance(0, null, 0, "已收到乘客支付的现金？", "取消", "确定",
                        false, dialog -> onCashConfirmed(dialog))
                        .show(getFragmentManager(), "common_dialog");
                break;
            case PAY_MODE_ENTERPRISE_SIGN:
            case PAY_MODE_ENTERPRISE_SIGN_CONFIRM:
                //进入电子签名流程
                Intent intent = new Intent(this, SignConfirmActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("payType", orderDetail.getPayType() == 0);
                startActivity(intent);
                BaseApp.getBaseApplication().getAppManager().finishActivity();
                break;
            case PAY_MODE_PASSENGER_QR://易码付收款
            case PAY_MODE_QR_RECEIVE:
                // Both code-pay modes hand off to the code-pay page and close this one.
                YmPayActivity.start(this, orderId);
                AppActivityStack.getInstance().finishTopActivity();
                break;
        }
    }

    /**
     * 完成支付后 关闭当前页面 进入订单详情
     */
    private void finishToOrderDetail() {
        // Shared exit for status 2. Both button reloads and refreshPayDialog use it.
        ToastUtils.showToast("订单已完成");
        Intent intent1 = new Intent(this, OrderDetailActivity.class);
        intent1.putExtra("orderId", orderId);
        startActivity(intent1);

        BaseApp.getBaseApplication().getAppManager().finishTopActivity();
    }

    /**
     * 刷新支付对话框
     */
    private void refreshPayDialog() {
        // Restores the waiting UI after a reload. Status 8 re-shows the amount dialog (updating
        // its amount when reused) or, for the enterprise confirm modes, the passenger-confirm
        // loading state. Status 2 leaves the page in every mode except trip-end, which leaves
        // through its own button.
        if (orderStatus == 8) {
            switch (getPayMode()) {
                case PAY_MODE_PASSENGER_CASH://乘客现金支付
                case PAY_MODE_PASSENGER_CARD:
                case PAY_MODE_CALLER_PAY://代人叫车 叫车人支付
                case PAY_MODE_QR_RECEIVE:
                    if (payAmountDialog == null) {//显示等待乘客支付对话框
                        payAmountDialog = new WaitPayDialog(this, actualPrice + "");
                    } else {
                        payAmountDialog.setNum(actualPrice + "");
                    }
                    if (getPayMode() == PAY_MODE_CALLER_PAY) {
                        payAmountDialog.setDesc("等待叫车人支付");
                        payAmountDialog.showTips();
                    }
                    payAmountDialog.showDialog();
                    break;
                case PAY_MODE_ENTERPRISE_CONFIRM:
                case PAY_MODE_ENTERPRISE_SIGN_CONFIRM:
                    btnOnlinePay.setText("乘客确认中");
                    lvLoading.setVisibility(View.VISIBLE);
                    lvLoading.startAnimation();
                    break;
            }
        } else if (orderStatus == 2 && getPayMode() != PAY_MODE_TRIP_END) {
            finishToOrderDetail();
        }
    }

    private int getPayMode() {
        return payMode;
    }

    /**
     * Every mode change goes through here, so the buttons always match payMode.
     */
    private void setPayMode(int payMode) {
        this.payMode = payMode;
        refreshPayButtons();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waiting_passenger_pay;
    }

    @Override
    protected void initViews4() {

        // The order id arrives as the "orderId" extra and is used in every presenter call and in
        // the PayOrderInfo event filter.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
        }

        presenter = new PayPresenter(this);
        presenter.attachView(this);
    }

    /**
     * Central refresh on each load. The order matters: status and price are stored first,
     * resolvePayMode then sets the mode that refreshPayDialog branches on, and the dialog refresh
     * therefore runs last.
     */
    @Override
    public void showOrderDetail(OrderDetailEntity orderDetailEntity) {

        //同步订单状态 显示界面
        orderDetail = orderDetailEntity;
        orderStatus = orderDetailEntity.getStatus();
        actualPrice = orderDetailEntity.getActualPrice();

        resolvePayMode(orderDetailEntity);

        showFeeDetails(orderDetailEntity);

        refreshPayDialog();
    }

    @Override
    public void showPayWaiting(boolean needPassengerConfirm) {
        // Sets the local status to 8 so the page is already in its waiting state before the next
        // reload. Unlike refreshPayDialog, a reused dialog here keeps the amount it was created
        // with.
        orderStatus = 8;
        if (needPassengerConfirm) {//等待乘客在APP确认
            TtsManager.getInstance().speak("等待乘客确认中");
            btnOnlinePay.setText("乘客确认中");
            lvLoading.setVisibility(View.VISIBLE);
            //开始加载
            lvLoading.startAnimation();
        } else {
            if (payAmountDialog == null) {//显示等待乘客支付对话框
                payAmountDialog = new WaitPayDialog(this, actualPrice + "");
            }
            if (getPayMode() == PAY_MODE_CALLER_PAY) {//代人叫车
                payAmountDialog.setDesc("等待叫车人支付");
                payAmountDialog.showTips();
            }
            payAmountDialog.showDialog();
        }
    }

    @Override
    public void openOrderDetail() {
        BaseApp.getBaseApplication()
                .getUiHelper()
                .startActivityWithStringExtra(this, OrderDetailActivity.class, "orderId", orderId);
        BaseApp.getBaseApplication().getAppManager().finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate. Sticky PayOrderInfo and PriceInfo events already posted
        // are delivered as soon as registration happens.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // This page owns the wait dialog and the loading animation, so both are stopped when it is
        // destroyed.
        if (payAmountDialog != null) {
            payAmountDialog.dismissDialog();
        }
        if (lvLoading != null && lvLoading.isShown()) {
            lvLoading.stopAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        // Status 9 sends the driver to the rating page instead of just closing.
        if (orderStatus == 9) {//返回仍需评价
            BaseApp.getBaseApplication()
                    .getUiHelper()
                    .startActivityWithStringExtra(this, MOrderValuationActivity.class, "orderId", orderId);
            AppActivityStack.getInstance().finishTopActivity();
        } else {
            AppActivityStack.getInstance().finishActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so returning from card pay or other pages refreshes status,
        // mode and fees.
        presenter.loadOrderDetail(orderId);
    }

    /**
     * The sticky payment-result event is not removed here. Only events for this order dismiss the
     * wait dialog and trigger a reload, whose refreshPayDialog leaves the page once the status is
     * 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void customerPayReceive(PayOrderInfo priceInfo) {
        Logger.log("TAG", "customerPayReceive: " + priceInfo.getOrderId());
        if (priceInfo.getOrderId().equals(orderId)) {
            if (payAmountDialog != null) {
                payAmountDialog.dismissDialog();
            }
            presenter.loadOrderDetail(orderId);
        }
    }

    /**
     * 显示收款对话框
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void customerPayReceive(PriceInfo priceInfo) {
        // Shown for every PriceInfo event, whatever its order; the dialog gets this page's
        // orderId. The sticky event is removed, so the next page does not get it again.
        EventBus.getDefault().removeStickyEvent(priceInfo);
        ReceivePayDialogFragment payDialogFragment = new ReceivePayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        payDialogFragment.setArguments(bundle);
        payDialogFragment.show(getFragmentManager(), "dialogFragment");
    }
}
