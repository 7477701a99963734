/*
 * Screen that shows a QR code for the passenger to pay an order. initViews4 reads the order id
 * from the intent and creates and attaches a YmPayPresenter. It then asks the presenter for the
 * actual price and a payment, whose URL comes back through showQrCode, and registers with
 * EventBus. A back press triggers a single payment-status query. The presenter then answers with
 * onPaySuccess, which opens the receive dialog, or with finishPage. Sticky PayOrderInfo events for
 * this order update the amount and request a new payment. PriceInfo events open the receive
 * dialog.
 */
package com.torretro.dazhongcx.module.order.ymfpay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtarix.utils.QrCodeUtils;
import com.ixdevan.module.business.speech.TtsManager;
import com.evtarix.driver.util.DensityUtils;
import com.torretro.dazhongcx.activity.account.register.DefaultTitleBar;
import com.torretro.dazhongcx.component.model.PayOrderInfo;
import com.torretro.dazhongcx.component.model.PriceInfo;
import com.torretro.dazhongcx.fragment.PayTipsDialogFragment;
import com.torretro.dazhongcx.fragment.ReceivePayDialogFragment;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YmPayActivity extends BaseMvpActivity implements YmPayContract.View2 {
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.iv_qr)
    ImageView ivQr;

    /**
     * Intent extra key shared by start() and initViews4 for the order id.
     */
    public static String ORDER_ID_EXTRA = "orderId";

    private DefaultTitleBar titleBar;
    private YmPayPresenter presenter;
    private String orderId;
    private String money;

    /**
     * 启动页面
     *
     * @param context 上下文
     * @param orderId 订单ID
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, YmPayActivity.class);
        intent.putExtra(ORDER_ID_EXTRA, orderId);
        context.startActivity(intent);
    }

    private void onBackClicked(View view) {
        onBackRequested();
    }

    /**
     * Long-pressing the QR code starts the cash pay flow for the same order. Returning false
     * leaves the long-click unconsumed.
     */
    private boolean onQrLongClick(View v) {
        presenter.startCashPay(orderId);
        return false;
    }

    private void bindListeners() {
        // titleBar must already exist, so this runs only after initViews4 has created it.
        ivQr.setOnLongClickListener(v -> onQrLongClick(v));
        titleBar.setBackClickListener(v -> onBackClicked(v));
    }

    /**
     * Set once on the first back request and never reset, so later back presses send no further
     * status queries.
     */
    private boolean isFinish = false;

    private void onBackRequested() {
        if (!isFinish) {
            isFinish = true;
            //请求查询支付结果
            presenter.queryPayStatus();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ym_pay;
    }

    @Override
    protected void initViews4() {
        // The title bar wraps the window's decor view, so it relies on the layout already being
        // attached.
        View rootView = this.getWindow().getDecorView();
        titleBar = new DefaultTitleBar(rootView);
        titleBar.setTitle("请乘客扫码支付");
        TtsManager.getInstance().speak("请乘客扫码支付车费");

        // Without extras, orderId stays null and is passed to every presenter call as null.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            orderId = extras.getString(YmPayActivity.ORDER_ID_EXTRA);
        }
        // The presenter is created and attached before the async loads, because their callbacks
        // call back into the view.
        this.presenter = new YmPayPresenter(this);
        presenter.attachView(this);
        presenter.loadActualPrice(orderId);
        presenter.createPayment(orderId);

        // Registered after the presenter exists, because sticky events are delivered on
        // registration and customerPayReceive calls presenter.createPayment.
        EventBus.getDefault().register(this);

        bindListeners();
    }

    @Override
    public void showQrCode(String url) {
        // The QR image size is 159dp converted to pixels for the current screen density.
        Bitmap bitmap = QrCodeUtils.createQrCode(url, DensityUtils.dp2px(159.0F), 1);
        ivQr.setImageBitmap(bitmap);
    }

    @Override
    public void onPaySuccess() {
        // Wraps the last known amount, which stays null if neither showMoney nor a PayOrderInfo
        // event has set it.
        paySuccess(new PriceInfo(money));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("TAG", "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
        // For request code 1010, a result with data triggers a payment-result check and one
        // without data shows a pay-failed toast. Other request codes are ignored.
        if (requestCode == 1010 && data != null) {
            this.presenter.checkPayResult(this.orderId);
        } else if (requestCode == 1010) {
            ToastUtils.showToast(getString(R.string.pay_failed));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    public void paySuccess(PriceInfo priceInfo){
        // Removing the sticky event stops it from being delivered again the next time this screen
        // registers.
        EventBus.getDefault().removeStickyEvent(priceInfo);
        ReceivePayDialogFragment dialog = new ReceivePayDialogFragment();
        Bundle bundle = new Bundle();
        // The receive dialog gets the current order id as its argument.
        bundle.putString("orderId", orderId);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "dialogFragment");
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    public void customerPayReceive(PayOrderInfo payOrderInfo) {
        // Events for other orders are ignored. A match stores the new amount, shows it and
        // requests a new payment, so the QR code is regenerated.
        if (payOrderInfo.getOrderId().equals(orderId)) {
            money = payOrderInfo.getMoney();
            showMoney(money);
            presenter.createPayment(orderId);
        }
    }

    @Override
    public void onBackPressed() {
        onBackRequested();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the presenter's view reference and the EventBus subscription when the screen is
        // destroyed.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showMoney(String money) {
        // Stored so a later onPaySuccess reports this amount.
        this.money = money;
        tvMoney.setText(money);
    }

    @Override
    public void finishPage() {
        // Calls the parent back handling directly, bypassing the override above, which actually
        // leaves the screen.
        super.onBackPressed();
    }

    @OnClick(R.id.iv_tips)
    public void onViewClicked() {
        // Tips dialog shown with an empty fragment tag.
        new PayTipsDialogFragment().show(getFragmentManager(), "");
    }
}
